/*
 * Integer codes for the game's states and run phases. Each sub-step is a phase base plus a small
 * offset, so each phase keeps its own band of values: START 20 gives 22 to 28, TIEGAME 30 gives 32
 * to 39, RUN 40 gives 42 to 48, and GAMEOVER 80 gives 82 to 88.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

class RState {
	//**********************************************************
	public static final int RUN 				= 40;
	/**
	 * Resolves to 62, two above ALL_4K (RUN + 20 = 60).
	 */
	public static final int ALL_4K_RUN			= RUN + 22;
	public static final int BET_RUN 			= 5;
	public static final int ROUND_RUN 			= 12;
	public static final int TIEGAME_RUN 		= 39;
	//**********************************************************
	public static final int BEGIN_STATE 		= 5;
	public static final int ROUND_START 		= 10;
	public static final int START 				= 20;
	public static final int TIEGAME 			= 30;
	/**
	 * Resolves to 80, which places the game-over band above the ALL_4K values of 60 and 62.
	 */
	public static final int GAMEOVER 			= RUN + 40;
	public static final int ALL_4K 				= RUN + 20;
	/**
	 * Resolves to 37, an odd value between TIEGAME_SEL (36) and TIEGAME_RUN (39), so it does not
	 * clash with the even tie-game sub-steps.
	 */
	public static final int DOUBLE_SEL 			= TIEGAME + 7;	
	public static final int RUN_SEL_CARD 		= RUN + 2;	
	public static final int RUN_AI_SEL 			= RUN + 4;	
	public static final int RUN_OUTCARD 		= RUN + 6;
	public static final int RUN_COVERCARD 		= RUN + 8;
	public static final int GAMEOVER_START 		= GAMEOVER + 2;
	public static final int GAMEOVER_TITLE 		= GAMEOVER + 4;
	public static final int GAMEOVER_SCORE 		= GAMEOVER + 6;
	public static final int GAMEOVER_TO_USER 	= GAMEOVER + 8;	
	public static final int TIEGAME_SEL 		= TIEGAME + 6;
	public static final int TIEGAME_CHECK_TABLE	= TIEGAME + 2;
	public static final int TIEGAME_CHECK_USER	= TIEGAME + 4;
	public static final int START_CUT_TO_USER	= START + 6;
	public static final int START_CUT_TO_TABLE	= START + 8;
	public static final int START_INIT 			= START + 2;
	public static final int START_SORT 			= START + 4;
}
