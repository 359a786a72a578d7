/*
 * Keeps the network identity of a seat: a game id, a name and a message state, alongside its
 * RUser. A game id of 0 means no remote player; IsRun tests for this, and Reset returns the id,
 * name and state to 0 and empty.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;

public class RUserWEB {
    // パケットキー文字
    private static final char IO_KEY = '@';
    private static final String IO_KEY_STR = IO_KEY + "";

    private int _mGameId = 0;
    private String _mName = "";

    private int _mState = 0;//MAIN と ANIME 中のメッセージに対応

    private final RUser _mUser;

    public RUserWEB(RUser inUser ){
        _mUser = inUser;
    }

    public void SetData(int inGameId, String inName){
        _mGameId = inGameId;
        _mName = inName;
    }

    public int GameId(){ return _mGameId; }
    public String Name(){ return _mName; }

    public void Reset(){
        _mGameId = 0;
        _mName = "";
        _mState = 0;//MAIN と ANIME 中のメッセージに対応
    }

    public boolean Is( String inUserName ){
        // The name comparison goes through JMM.strIsEquals.
        return JMM.strIsEquals( inUserName, _mName );
    }
    public boolean Is( int inGameId ){
        return ( _mGameId == inGameId );
    }
    public boolean IsRun(){
        return ( _mGameId != 0 );
    }
    public void SetGameId( int inGameId ){
        _mGameId = inGameId;
    }

    public void SetName( String inUserName ){
        _mName = inUserName;
    }
    /**
     * With no game id, any state matches. For example, with an id of 0, IsState(5) is true
     * whatever _mState holds.
     */
    public boolean IsState( int inState ) { return (!IsRun()) || (inState == _mState); }
    public void State( int inState ){
        _mState = inState;
    }
}
