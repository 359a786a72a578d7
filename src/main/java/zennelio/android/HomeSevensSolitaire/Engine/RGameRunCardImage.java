/*
 * Animates and draws the card table of a four-seat sevens game on an OpenGL device: shuffling and
 * cutting the deck, dealing, flying a played card from a hand to its slot in a suit row, drawing
 * the suit rows and hands, and light-image effects for end states. Most phases pair an Init call,
 * which resets the single shared MMOVE record, with a Render call. That Render call adds each
 * frame's elapsed time to the record, draws the current step and returns true once the animation
 * is over. LoadImage must run before any rendering, because every image, including the text array,
 * is filled only there. Most public render calls wrap their drawing in the back scissor rectangle.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageLight;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunCardImage {
  private static final boolean DEBUG=false;

  /**
   * Also sizes the card image arrays: LoadImage loads CARD_NUM+1 frames, and frame 0 is the one
   * drawn whenever a card is shown face down.
   */
  public static final int CARD_NUM=52;
  public static final int USER_NUM=4;
  /**
   * Length, in the same units as the inTime deltas, of each fly stage: hand to showcase, showcase
   * to table, and the face-up flip of the start card. STOP_TIME is how long a played card holds at
   * the showcase between the two flights.
   */
  private static final int RUN_TIME=120;
  private static final int STOP_TIME=800;

  /**
   * Starting scale of a card flown from the local player's hand; cards from other seats start at
   * 1.0.
   */
  public static final float CARD_SIZE=1.5f;

  //center point and size of the shown card
  private static final float maxX=385.0f;
  private static final float maxY=425.0f;
  /**
   * Played cards and the flipped start card grow to this scale at the showcase point and shrink
   * back to 1.0 on the table.
   */
  private static final float maxSize=2.0f;

  /**
   * Single animation record shared by every phase; mResetMove clears it, and the meaning of
   * _mState and the sort counts depends on the phase in progress.
   */
  private class MMOVE{
    /**
     * 0/1 done flag in the out-card and cut-to-table phases, last started pass number during a
     * shuffle.
     */
    public int _mState=0;
    public boolean _mIsRemove=false;
    /**
     * Last index passed to mWaveCard, so a sound plays only when it changes; _mIsBonusWave lets
     * mWaveBonus fire once per move.
     */
    public int _mWave=0;
    public boolean _mIsBonusWave=false;
    /**
     * Elapsed time of the current phase, summed from the per-frame deltas.
     */
    public int _mTime=0;
    public RCard _mCard=null;
    public final RCardBuffer _mGetCard=new RCardBuffer(8);
    public float _mSrcX=0,_mSrcY=0,_mSrcSize=1.0f;
    public float _mDestX=0,_mDestY=0,_mDestSize=1.0f;
    public RUserImage _mUser=null;
    /**
     * Split points of the deck during shuffle and cut: cards below _mSortCount0, between the two
     * counts, and from _mSortCount1 up are drawn as separate packets.
     */
    public int _mSortCount0=0,_mSortCount1=0;
    public void Reset(){
      // Also clears the outer cut-in-progress flag, so the cut text stops drawing after any reset.
      _mIsRunCutCard=false;
      _mTime=0;
      _mCard=null;
      _mSrcX=0;
      _mSrcY=0;
      _mSrcSize=1.0f;
      _mDestX=0;
      _mDestY=0;
      _mDestSize=1.0f;
      _mIsRemove=false;
      _mWave=0;
      _mIsBonusWave=false;
      _mState=0;
      _mSortCount0=_mSortCount1=0;
      _mGetCard.Reset();
    }
    /**
     * Adds one frame's delta and returns the new total, which callers use as the phase clock.
     */
    public int Run(int inTime){
      return _mTime+=inTime;
    }
  }
  /**
   * One image helper per seat; slot 0 is treated as the local player by mIsThis, the hand renderer
   * and the hit test.
   */
  private final RUserImage _miBuffer[]=new RUserImage[USER_NUM];
  private final JOpenGLImageArray _miCardB=new JOpenGLImageArray();
  private final JOpenGLImageArray _miCardS=new JOpenGLImageArray();
  private final JOpenGLImage _miUserNameImage[]=new JOpenGLImage[USER_NUM];    //User Image
  private final JOpenGLImage _miBackScissor=new JOpenGLImage();               //scissor back
  private final JOpenGLImage _miCardScissor=new JOpenGLImage();               //card scissor
  /**
   * Eight text images filled in LoadImage; indices 6 and 7 are drawn as overlays during the
   * start-card and cut phases.
   */
  private JOpenGLImage _miText[];
  private final JOpenGLImage _miUserCover[]=new JOpenGLImage[USER_NUM];        //Card Cover
  private final JOpenGLImage _miTableCardPos[]=new JOpenGLImage[RTableCard.TABLE_SHOW_NUM];            //卡牌放置位置
  private final JOpenGLImage _miBackCardPos=new JOpenGLImage();                //後面的位置
  private final JOpenGLImage _miBackCardBottom=new JOpenGLImage();             //底色卡牌
  private final JOpenGLImageLight _miLightImage;

  /**
   * Set by OpenCard, cleared by Reset; seats 1 to 3 pass it as the last RenderHaveCard argument.
   */
  private boolean _mIsOpenCard=false;
  private int _mShowUserCoverCount=0;
  /**
   * Card under the pointer in the local hand, kept by HitTestCard and passed to every hand render.
   */
  private RCard _mThisSelCard=null;
  /**
   * Set while the cut-to-table clock is under 2080 and read by both cut render calls to show text
   * 7.
   */
  private boolean _mIsRunCutCard=false; //切牌中

  private final JOpenGLDevice _mD3D;
  private final RUI _mUI;
  private final RTableCard _mTableCard;
  private final RGameRunTable _mTable;
  /**
   * When true, RenderUserPos draws the seat name images rotated to the begin user.
   */
  private boolean _mIsRenderUserPos=false;
  private final MMOVE _mMove=new MMOVE();

  public RGameRunCardImage(RUI inUI,JOpenGLDevice inD3D,RGameRunTable inTable){
    _mD3D=inD3D;
    _mUI=inUI;
    _miLightImage=new JOpenGLImageLight(inD3D);
    _mTable=inTable;
    _mTableCard=_mTable.GetTableCard();
    for(int a=0;a<USER_NUM;a++){
      // All seats share the two card image arrays, which stay empty until LoadImage.
      _miBuffer[a]=new RUserImage(a,_mTable.GetBaseUser(a),_miCardB,_miCardS);
    }
  }

  public void LoadImage(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile){
    // Frame 0 serves as the card back; faces are drawn with GetAt(card.Index()).
    _miCardB.LoadCartoon16(inBuffer,inCSV,inIFile,"CARD_BIG",CARD_NUM+1);
    _miCardS.LoadCartoon16(inBuffer,inCSV,inIFile,"CARD_SMALL",CARD_NUM+1);
    for(int a=0;a<_miTableCardPos.length;a++){
      _miTableCardPos[a]=JOpenGLImage.NewImage16(inBuffer,inCSV,inIFile,String.format("TABLE_CARD_%02d",a));
    }
    _miBackCardPos.LoadImageCSV16(inBuffer,inCSV,inIFile,"SHOW_BACK");
    for(int a=0;a<USER_NUM;a++){
      _miBuffer[a].LoadImage(inBuffer,inCSV,inIFile);
    }
    _miBackCardBottom.LoadImageCSV16(inBuffer,inCSV,inIFile,"CARD_BOTTOM");
    _miText=JOpenGLImage.NewImageArray16(inBuffer,inCSV,inIFile,"TEXT_%02d",8);
    // Hands the text images to the light effect used by the end-state and 4K renders.
    _miLightImage.SetImage(null,_miText);
    // These two entries carry only bounds: BACK_SCISSOR clips whole scenes, and CARD_SCISSOR sets
    // the strip for fanned table cards.
    _miBackScissor.LoadRectCSV16(inCSV,"BACK_SCISSOR");
    _miCardScissor.LoadRectCSV16(inCSV,"CARD_SCISSOR");
    for(int a=0;a<_miUserNameImage.length;a++){
      _miUserNameImage[a]=JOpenGLImage.NewImage16(inBuffer,inCSV,inIFile,String.format("USER_IMAGE_%02d",a));
    }
    for(int a=0;a<_miUserCover.length;a++){
      _miUserCover[a]=JOpenGLImage.NewImage16(inBuffer,inCSV,inIFile,String.format("USER_COVER_%02d",a));
    }
  }

  private void mBeginScissor(){
    // mRenderShowCard also calls this to restore full clipping after its per-card strips.
    _mD3D.SRSScissorRB(true,_miBackScissor.L(),_miBackScissor.T(),_miBackScissor.R(),_miBackScissor.B());
  }

  private void mEndScissor(){
    _mD3D.SRSScissor(false);
  }

  /**
   * Plays the bonus sounds and speech at most once per move, since the flag is only cleared by
   * MMOVE.Reset.
   */
  private void mWaveBonus(boolean inIsDouble5,String inSpeakText){
    if(!_mMove._mIsBonusWave){
      _mMove._mIsBonusWave=true;
      _mUI.PlayUserBonus();
      _mUI.PlayTen();
      _mUI.SpeakText(inSpeakText);
    }
  }

  /**
   * Right after a reset _mWave is 0, so an index of 0 plays nothing. Callers pass a pass or step
   * number for one sound per step, or RUN_TIME for one sound per move.
   */
  private void mWaveCard(int inIndex){
    if(inIndex!=_mMove._mWave){
      _mMove._mWave=inIndex;
      _mUI.PlayCard();
    }
  }

  public void Reset(){
    _mIsOpenCard=false;
    _mShowUserCoverCount=0;
  }

  public void OpenCard(){
    _mIsOpenCard=true;
  }

  public boolean IsOpenCard(){
    return _mIsOpenCard;
  }

  /**
   * Slot a is paired with the image of seat (p+a)%4, p being the begin user's table index; with
   * p=2 the slots take images 2, 3, 0, 1.
   */
  public void RenderUserPos(){
    if(_mIsRenderUserPos){
      int p=_mTable.GetBeginUser().GetTableIndex();
      for(int a=0;a<_miUserNameImage.length;a++){
        int b=(p+a)%USER_NUM;
        _miUserNameImage[a].Draw(_miUserNameImage[b]);
      }
    }
  }

  public void SetRenderUserPos(boolean isRenderUserPos){
    _mIsRenderUserPos=isRenderUserPos;
  }

  public void RenderGame(int inTime,boolean isRenderColor){
    mBeginScissor();
    mRenderGame(inTime,isRenderColor);
    mEndScissor();
  }

  /**
   * Order matters: suit rows first, then hands, then covers, so each layer lands over the one
   * before.
   */
  private void mRenderGame(int inTime,boolean isRenderColor){
    _mD3D.DisableColorPoint();
    mRenderShowCard();
    mRenderUserHaveCard(isRenderColor);
    mRenderCoverCard();
  }

  public void mRenderUserHaveCard(){
    mRenderUserHaveCard(false);
  }

  /**
   * Seat 0 gets the color option and a true last argument; SRSTFactor then resets the tint, and
   * seats 1 to 3 use no color and the open-card flag.
   */
  public void mRenderUserHaveCard(boolean isRenderColor){
    _miBuffer[0].RenderHaveCard(_mD3D,_mThisSelCard,isRenderColor,true);
    _mD3D.SRSTFactor();
    for(int a=1;a<USER_NUM;a++){
      _miBuffer[a].RenderHaveCard(_mD3D,_mThisSelCard,false,_mIsOpenCard);
    }
  }

  private void mRenderCoverCard(){
    for(int a=0;a<USER_NUM;a++){
      _miBuffer[a].RenderCoverCard(_mShowUserCoverCount);
    }
  }

  private void mRenderCardImage(int inCID,JOpenGLImage inPos){
    mRenderCardImage(inCID,inPos.X(),inPos.Y());
  }

  private void mRenderCardImage(int inCID,int inX,int inY){
    _miCardB.GetAt(inCID).Render(inX,inY);
  }

  /**
   * Each suit row fans its cards from a centre slot at the row image's L/T. Scores above 7 step
   * right by R starting at +2R, and scores below 7 step left by R starting at -2R. Each fanned
   * card is clipped to a strip so only its edge shows. With L=100 and R=20, the first high card
   * sits at 140, the next at 160, and the first low card at 60.
   */
  private void mRenderShowCard(){
    final int swidth=_miCardScissor.R();
    // Left-fan strips start at u plus the card scissor's L minus its width.
    final int ssx=_miCardScissor.L()-swidth;
    int lastId=0;
    _mD3D.SRSTFactor();
    for(int k=0;k<RTableCard.TABLE_SHOW_NUM;k++){
      final RCardBuffer b=_mTableCard.GetShowCard(k);
      int n=b.GetBufferCount();
      if(n>0){
        // Rows whose cards reach past 8 and below 6 also get the centre 7 drawn at 0.75 tint.
        final int showMax=_mTableCard.GetShowScoreMax(k);
        final int showMin=_mTableCard.GetShowScoreMin(k);
        final JOpenGLImage p=_miTableCardPos[k];
        final int x=p.L();
        final int y=p.T();
        final int mx=p.R();
        final int my=p.B();
        int u=x-mx;
        int d=x+mx;
        int ds=0,us=0;
        mBeginScissor();
        for(int a=0;a<n;a++){
          final RCard c=b.GetAt(a);
          if(null!=c){            //當為空牌的時候 就會直接 break
            final int s=c.Score();
            final int cid=c.Index();
            if(s>7){            //s>7 往右下放
              d+=mx;
              _mD3D.SRSScissorWH(true,d,0.0f,swidth,RConfig.HEIGHT);
              ds=lastId=cid;
              mRenderCardImage(cid,d,y-my);
            }
            else if(s<7){       //s<7 往左上放
              u-=mx;
              _mD3D.SRSScissorWH(true,u+ssx,0.0f,swidth,RConfig.HEIGHT);
              us=lastId=cid;
              mRenderCardImage(cid,u,y+my);
            }
            else{                //中間
              mBeginScissor();
              if(showMax>8 && showMin<6){
                _mD3D.SRSTFactorColor(0.75f);
              }
              mRenderCardImage(lastId=cid,x,y);
              // Any card drawn after the 7 in buffer order keeps this 0.75 tint until the reset
              // after the loop.
              _mD3D.SRSTFactorColor(0.75f);
            }
          }
          else break;
        }
        // The outermost low card (us) and high card (ds) are now redrawn whole, untinted. Which
        // ends on top depends on whether lastId, the Index of the last drawn card, is above or
        // below 7; at exactly 7 neither is redrawn. A zero us or ds skips that side.
        _mD3D.SRSTFactor();
        mBeginScissor();
        if(lastId>7){
          if(us>0)mRenderCardImage(us,u,y+my);
          if(ds>0)mRenderCardImage(ds,d,y-my);
        }
        else if(lastId<7){
          if(ds>0)mRenderCardImage(ds,d,y-my);
          if(us>0)mRenderCardImage(us,u,y+my);
        }
      }
    }
  }

  private void mRenderBaseCard(float inX,float inY){
    mRenderBaseCard(inX,inY,0,_mTableCard.GetBaseCount());
  }

  /**
   * Draws inCount cards as inCount-1 bottom strips spaced by the strip's B height, topped by the
   * back frame. inStart raises the stack by that many strips, so a packet sits where it would in
   * the full deck. With inStart=10, inCount=3 and B=2, strips go at +20 and +22 and the back at
   * +24. A count of 0 or less draws nothing.
   */
  private void mRenderBaseCard(float inX,float inY,int inStart,int inCount){
    if(inCount>0){
      int n=inCount-1;
      final float r=_miBackCardBottom.B();
      float x=inX+_miBackCardPos.X();
      float y=inY+_miBackCardPos.Y()+inStart*r;
      for(int a=0;a<n;a++){
        _miBackCardBottom.Render(x,y);
        y+=r;
      }
      _miCardB.GetAt(0).Render(x,y);
    }
  }

  /**
   * Used by most Init calls: clears the move record and the selection and restarts the light
   * effect.
   */
  private void mResetMove(){
    _mMove.Reset();
    _miLightImage.Start();
    _mThisSelCard=null;
  }

  /**
   * Returns the seat helper whose Check accepts the user, or null when none does.
   */
  private RUserImage mGetUserIndex(RUser inUser){
    for(int i=0;i<USER_NUM;i++){
      if(_miBuffer[i].Check(inUser)){
        return _miBuffer[i];
      }
    }
    return null;
  }

  /**
   * True when the user is in slot 0, the local player.
   */
  public boolean mIsThis(RUser inUser){
    return _miBuffer[0].Check(inUser);
  }

  /**
   * Precondition: inUser must match one of the four seat helpers, because userImage is used
   * without a null check.
   */
  public void InitOutCard(RUser inUser,RCard inCard){
    mResetMove();
    final RUserImage userImage=mGetUserIndex(inUser);
    final JOpenGLImage pos=userImage.HavePos();
    final RCardBuffer haveCard=inUser.GetHaveCard();
    // Read before RemoveAt below, so the local card flies from the slot it held before leaving the
    // hand.
    final int cardIndex=haveCard.GetCardIndex(inCard);
    _mMove._mUser=userImage;
    _mMove._mCard=inCard;
    if(mIsThis(inUser)){
      // The local hand is laid out at R-pixel steps, so the card starts at its own slot; other
      // seats start at the hand origin.
      _mMove._mSrcX=pos.X()+pos.R()*cardIndex;
      _mMove._mSrcY=pos.Y();
      _mMove._mSrcSize=CARD_SIZE;
    }
    else{
      _mMove._mSrcX=pos.X();
      _mMove._mSrcY=pos.Y();
      _mMove._mSrcSize=1.0f;
    }
    final int flower=_mMove._mCard.Flower();
    final int score=_mMove._mCard.Score();
    // Destination matches mRenderShowCard's fan: score 7 stays central, 6 lands at -2R, 5 at -3R,
    // 8 at +2R, 9 at +3R.
    final int scoreIndex=score-7;
    final JOpenGLImage p=_miTableCardPos[flower];
    _mMove._mDestX=p.X();
    _mMove._mDestY=p.Y();
    _mMove._mDestSize=1.0f;
    if(scoreIndex<0){
      //透過卡牌的點數去調整位置
      _mMove._mDestX+=(p.R()*(scoreIndex-1));
    }
    else if(scoreIndex>0){
      _mMove._mDestX+=(p.R()*(scoreIndex+1));
    }
    // Only non-local hands are re-sorted after removal; the local hand keeps its order.
    inUser.GetHaveCard().RemoveAt(inCard);
    if(!mIsThis(inUser)){
      inUser.SortHaveCard();
    }
  }

  private void mRenderMoveUserCard(RCard inCard,float inSX,float inSY,float inSSize,float inDX,float inDY,float inDSize,float inTime){
    if(inCard!=null){
      // Linear blend of position and scale for factor inTime; a null card draws nothing.
      final float x=JMM.lerpf(inSX,inDX,inTime);
      final float y=JMM.lerpf(inSY,inDY,inTime);
      final float s=JMM.lerpf(inSSize,inDSize,inTime);
      _miCardB.GetAt(inCard.Index()).RenderScale(x,y,s,s);    //算完之後才呼叫渲染
    }
  }

  /**
   * Same blend, but it always draws the back frame; the deal uses it for flying cards.
   */
  private void mRenderMoveUserCard(float inSX,float inSY,float inSSize,float inDX,float inDY,float inDSize,float inPi){
    float x=JMM.lerpf(inSX,inDX,inPi);
    float y=JMM.lerpf(inSY,inDY,inPi);
    float s=JMM.lerpf(inSSize,inDSize,inPi);
    _miCardB.GetAt(0).RenderScale(x,y,s,s);
  }

  /**
   * Below RUN_TIME the card flies from its source to the showcase, then mRenderTableToShow gets
   * the time past RUN_TIME. Overall: 0 to 120 flight, 120 to 920 hold, 920 to 1040 flight to the
   * row, done from 1040.
   */
  private boolean mRenderUserSelCard(int inTime){
    int t=_mMove.Run(inTime);
    if(RUN_TIME>t){
      mWaveCard(RUN_TIME);
      float pi=JMM.getpi(RUN_TIME,t);
      mRenderMoveUserCard(_mMove._mCard,_mMove._mSrcX,_mMove._mSrcY,_mMove._mSrcSize,maxX,maxY,maxSize,pi);
      return false;
    }
    else{
      return mRenderTableToShow(t-RUN_TIME,inTime);
    }
  }

  private boolean mRenderTableToShow(int inMoveTime,int inRunTime){
    if(STOP_TIME>inMoveTime){
      // Called on every frame of the hold.
      _mUI.SpeakScore(_mMove._mCard);
      mRenderMoveUserCard(_mMove._mCard,_mMove._mSrcX,_mMove._mSrcY,_mMove._mSrcSize,maxX,maxY,maxSize,1);
      return false;
    }
    else{
      final int ENDTB=STOP_TIME+RUN_TIME;
      if(ENDTB>inMoveTime){
        float pi=JMM.getpi(ENDTB,inMoveTime,STOP_TIME);
        mRenderMoveUserCard(_mMove._mCard,maxX,maxY,maxSize,_mMove._mDestX,_mMove._mDestY,_mMove._mDestSize,pi);
        return false;
      }
      else{
        mRenderMoveUserCard(_mMove._mCard,maxX,maxY,maxSize,_mMove._mDestX,_mMove._mDestY,_mMove._mDestSize,1);        //渲染牌
        // mRenderOutCard moves to state 1 when this returns true, so the card is added once per
        // move.
        _mTableCard.AddOutCard(_mMove._mCard);        //加入桌面
        _mMove._mCard=null;           //主動設定到null
        return true;
      }
    }
  }

  private void mRenderMoveBaseCard(RCard inCard,JOpenGLImage inSrc,JOpenGLImage inDest,float inTime){
    mRenderMoveBaseCard(inCard,inSrc.X(),inSrc.Y(),1.0f,inDest.X(),inDest.Y(),1.0f,inTime);
  }

  /**
   * Flies the move card from the deck position to the showcase point shifted by the given offset,
   * growing to maxSize and flipping face up.
   */
  private void mRenderMoveBaseCard(float inMoveDestX,float inMoveDestY,float inTime){
    final JOpenGLImage pos=_miBackCardPos;
    mRenderMoveBaseCard(_mMove._mCard,pos.X(),pos.Y(),1.0f,maxX+inMoveDestX,maxY+inMoveDestY,maxSize,inTime);
  }

  private void mRenderMoveBaseCard(RCard inCard,float inSX,float inSY,float inSSize,float inDX,float inDY,float inDSize,float inTime){
    final float x=JMM.lerpf(inSX,inDX,inTime);
    final float y=JMM.lerpf(inSY,inDY,inTime);
    final float sy=JMM.lerpf(inSSize,inDSize,inTime);
    // Horizontal scale runs from +sy to -sy: the back shows while it is non-negative, then the
    // face is drawn with the flipped width. At factor 0.25 the back is at half width; at 0.75 the
    // face is.
    final float sx=sy*JMM.lerpf(1,-1,inTime);      //翻牌 ( 負值時顯示牌面 )
    if(0<=sx){
      _miCardB.GetAt(0).RenderScale(x,y,sx,sy);
    }
    else{
      _miCardB.GetAt(inCard.Index()).RenderScale(x,y,-sx,sy);
    }
  }

  /**
   * Returns true at once when no card is set; otherwise it returns true only after RUN_TIME of
   * flipping flight from the move source to the showcase.
   */
  private boolean mRenderOpenBaseCard(int inTime){
    if(_mMove._mCard!=null){
      final int t=_mMove.Run(inTime);
      if(RUN_TIME>t){
        mWaveCard(RUN_TIME);
        //渲染位置
        float pi=JMM.getpi(RUN_TIME,t);
        mRenderMoveBaseCard(_mMove._mCard,_mMove._mSrcX,_mMove._mSrcY,_mMove._mSrcSize,maxX,maxY,maxSize,pi);
        return false;
      }
    }
    return true;
  }

  /**
   * The frame on which the flight finishes still returns false; later calls return true without
   * drawing.
   */
  private boolean mRenderOutCard(int inTime){
    if(_mMove._mState==0){
      if(mRenderUserSelCard(inTime)){
        _mMove._mState=1;
      }
      return false;
    }
    return true;
  }

  public boolean RenderOutCard(int inTime){
    mBeginScissor();
    boolean ret=mRenderOutCard(inTime);
    mEndScissor();
    return ret;
  }


  /**
   * Pass counting in mRenderStartSort relies on _mState starting at 0.
   */
  public void InitStartSort(){
    mResetMove();
    _mMove._mState=0;
  }

  /**
   * Picks two split points with _mSortCount0 the lower; b is a plus 15 plus a random part, and if
   * the two were equal the lower point becomes 0.
   */
  private void mRenderStartInitCardCount(){
    final int a=JMM.rand(20);
    final int b=JMM.rand(15)+a+15;
    if(a==b){
      _mMove._mSortCount0=0;
      _mMove._mSortCount1=a;
    }
    else if(a<b){
      _mMove._mSortCount0=a;
      _mMove._mSortCount1=b;
    }
    else{
      _mMove._mSortCount0=b;
      _mMove._mSortCount1=a;
    }
  }

  /**
   * Draws the middle packet, between the two split points, swung sideways by -150 times
   * SinPi180(inPi) and shifted by the count of cards above it times inPi.
   */
  private void mRenderStartSortCard(float inPi){
    final int c=_mMove._mSortCount1-_mMove._mSortCount0;
    float x=-150*JMM.SinPi180(inPi);
    float y=-(CARD_NUM-_mMove._mSortCount1)*inPi;
    mRenderBaseCard(x,y,_mMove._mSortCount0,c);
  }

  /**
   * Each pass lasts 240 units, and pass number sn picks a new split the first time it is reached.
   * Pass 0 keeps the reset counts, both 0, so it shows the whole deck as one top packet. After
   * inRunCount passes the full deck is drawn, and the call returns true once inEndTime is reached.
   */
  private boolean mRenderStartSort(int inTime,int inRunCount,int inEndTime){
    int t=inTime;
    final int TIME=240;
    int sn=t/TIME;      //目前的洗牌次數
    if(sn>inRunCount){
      mRenderBaseCard(0,0,0,CARD_NUM);
      if(t>=inEndTime){
        return true;
      }
    }
    else{
      mWaveCard(sn);
      if(_mMove._mState<sn){                    //下一次洗牌
        _mMove._mState=sn;
        mRenderStartInitCardCount();
      }
      t=t%TIME;
      final float pi=JMM.getpi(TIME,t);
      final int topCount=CARD_NUM-_mMove._mSortCount1;
      final int rCount=_mMove._mSortCount1-_mMove._mSortCount0;
      final float cY=rCount*pi;
      mRenderBaseCard(0,0,0,_mMove._mSortCount0);
      // The middle packet goes under the top packet in the first half of a pass and over it in the
      // second, so it appears pulled out and laid on top.
      if(pi<=0.5f){
        mRenderStartSortCard(pi);
        mRenderBaseCard(0,cY,_mMove._mSortCount1,topCount);
      }
      else{
        mRenderBaseCard(0,cY,_mMove._mSortCount1,topCount);
        mRenderStartSortCard(pi);
      }
    }
    return false;
  }

  public boolean RenderStartSort(int inTime){
    int t=_mMove.Run(inTime);
    mBeginScissor();
    RenderUserPos();
    // Passes 0 to 8 run until 2160; the full deck then holds until 3500.
    boolean ret=mRenderStartSort(t,8,3500);
    mEndScissor();
    return ret;
  }


  public void InitStartCutToUser(){
    mResetMove();
  }

  /**
   * Moves a packet 200*inPi toward the last user's seat: +y for seat 0, +x for 1, -y for 2, -x for
   * 3, plus sine offsets scaled by inSinW and inSinH. Any other seat value draws nothing.
   */
  private void mRenderStartCutUser(float inPi,float inSinW,float inSinH,int inStart,int inCount){
    final int uid=_mTable.GetLastUserTableId();
    float m=200*inPi;
    final float sinW=inSinW*JMM.SinPi180(inPi);
    final float sinH=inSinH*JMM.SinPi180(inPi);
    switch(uid){
    case 0:
      mRenderBaseCard(sinW,m+sinH,inStart,inCount);
      break;
    case 1:
      mRenderBaseCard(m+sinW,0+sinH,inStart,inCount);
      break;
    case 2:
      mRenderBaseCard(sinW,-m+sinH,inStart,inCount);
      break;
    case 3:
      mRenderBaseCard(-m+sinW,0+sinH,inStart,inCount);
      break;
    }
  }

  /**
   * This phase ends on its first call.
   */
  private boolean mRenderStartCutToUser(int inTime){
    return true;
  }

  public boolean RenderStartCutToUser(int inTime){
    mBeginScissor();
    if(_mIsRunCutCard){
      _miText[7].Render();
    }
    RenderUserPos();
    boolean ret=mRenderStartCutToUser(inTime);
    mEndScissor();
    return ret;
  }

  public void InitStartCutToTable(){
    mResetMove();
    // The two packets always total CARD_NUM: a lower packet of 25 leaves 27 above.
    _mMove._mSortCount0=JMM.rand(30)+10;
    _mMove._mSortCount1=CARD_NUM-_mMove._mSortCount0;
  }


  private void mRenderStartSendCard(int inTime){
    // One deal step every 60 units, two cards per step, so backCount is what remains in the deck.
    // With runcount=6, seats 0 and 1 in deal order have had 2 steps (4 cards) and seats 2 and 3
    // one step (2 cards), 12 cards in all.
    final int runcount=inTime/60;    //Send Card
    final float pi=JMM.getpi(60,inTime%60);
    final int backCount=CARD_NUM-runcount*2;
    int ruser=runcount%USER_NUM;
    int startUser=_mTable.GetUserIndex(0);
    mRenderBaseCard(0,0,0,backCount);
    for(int a=0;a<USER_NUM;a++){
      int uid=_mTable.GetUserIndex(a);
      RUserImage userImage=_miBuffer[uid];
      int n=runcount/USER_NUM;
      if(a<ruser){
        n++;
      }
      userImage.RenderHaveCard(_mD3D,null,false,uid==0,n*2,1.0f);
    }
    if(runcount<CARD_NUM){
      if(runcount<=CARD_NUM/2){
        mWaveCard(runcount);
      }
      // From step 27 backCount is negative, so flights stop and the deck stack above drew nothing.
      if(backCount>=0){
        // The pair flies to the seat that is runcount places after the start seat, the second card
        // 40 to the right.
        int nid=(startUser+runcount)%USER_NUM;
        JOpenGLImage pos=_miBuffer[nid].HavePos();
        mRenderMoveUserCard(_miBackCardPos.X(),_miBackCardPos.Y(),1.0f,pos.X(),pos.Y(),1.0f,pi);
        mRenderMoveUserCard(_miBackCardPos.X(),_miBackCardPos.Y(),1.0f,pos.X()+40,pos.Y(),1.0f,pi);    //每次送兩張
      }
    }
  }

  private void mRenderStartOpenCloseHave(float inPi){
    for(int a=0;a<USER_NUM;a++){
      // Draws every seat with a CARD_NUM cap and inPi as the last argument, which the deal passes
      // as 1.0f. The caller drives it from 1 to 0 and back to 1.
      _miBuffer[a].RenderHaveCard(_mD3D,null,false,a==0,CARD_NUM,inPi);
    }
  }

  /**
   * Timeline: to 120 the upper packet moves toward the last user's seat, then holds there to 920.
   * To 1040 the lower packet slides to (-100,-150); to 1160 the cut packet comes back as the
   * bottom; to 1280 the other packet settles on top. The deck rests to 2080, cards are dealt to
   * 4320, and hands close to 4440 and reopen to 4560. From 6640 hands and suit rows are drawn and
   * this returns true.
   */
  private boolean mRenderStartCutToTable(int inTime){
    int t=_mMove.Run(inTime);
    // RenderStartCutToTable reads this before calling here, so the text overlay reflects the
    // previous frame.
    _mIsRunCutCard=2080>t;
    final int TIME=120;
    if(TIME>t){
      float pi=JMM.getpi(TIME,t);
      mRenderBaseCard(0,0,0,_mMove._mSortCount0);
      mRenderStartCutUser(pi,0,0,_mMove._mSortCount0,_mMove._mSortCount1);
    }
    else if((TIME+800)>t){
      mRenderBaseCard(0,0,0,_mMove._mSortCount0);
      mRenderStartCutUser(1,0,0,_mMove._mSortCount0,_mMove._mSortCount1);
      // Adds two more deltas on top of Run's, so the 800-unit hold passes three times faster.
      _mMove._mTime+=inTime*2;
    }
    else if((TIME+800+TIME*1)>t){
      final int ENDTB=TIME*1+800+TIME;
      float pi=JMM.getpi(ENDTB,t,TIME+800);
      mRenderStartCutUser(1,0,0,_mMove._mSortCount0,_mMove._mSortCount1);
      mRenderBaseCard(-100*pi,-150*pi,_mMove._mSortCount1,_mMove._mSortCount0);
    }
    else if((TIME*3+800)>t){
      final int ENDTB=TIME*3+800;
      float pi=1-JMM.getpi(ENDTB,t,TIME*2+800);
      mRenderStartCutUser(pi,30,-30,0,_mMove._mSortCount1);
      mRenderBaseCard(-100,-150,_mMove._mSortCount1,_mMove._mSortCount0);
    }
    else if((TIME*4+800)>t){
      final int ENDTB=TIME*4+800;
      float pi=1-JMM.getpi(ENDTB,t,TIME*3+800);
      mRenderBaseCard(0,0,0,_mMove._mSortCount1);
      mRenderBaseCard(-100*pi,-150*pi,_mMove._mSortCount1,_mMove._mSortCount0);
    }
    else if(2080>t){      //一段時間
      mRenderBaseCard(0,0,0,CARD_NUM);
    }
    else if(4320>t){
      mRenderStartSendCard(t-2080);
    }
    else if(4440>t){
      mRenderStartOpenCloseHave(1-JMM.getpi(4440,t,4320));
    }
    else{
      // Hands are sorted once, on the first frame from 4440, before they reopen.
      if(_mMove._mState==0){
        _mMove._mState=1;
        _mTable.SortHaveCard();                //首次設置排序
      }
      if(4560>t){
        mRenderStartOpenCloseHave(JMM.getpi(4560,t,4440));
      }
      else if(5360>t){
        mRenderUserHaveCard();
      }
      else if(6640>t){
        mRenderUserHaveCard();
      }
      else{
        mRenderUserHaveCard();
        mRenderShowCard();
        return true;
      }
    }
    return false;
  }

  public boolean RenderStartCutToTable(int inTime){
    mBeginScissor();
    if(_mIsRunCutCard){
      _miText[7].Render();
    }
    boolean ret=mRenderStartCutToTable(inTime);
    RenderUserPos();
    mEndScissor();
    return ret;
  }


  public void InitGameOver(){
    mResetMove();
    _miLightImage.Start();
  }

  public boolean RenderGameOver(int inTime){
    return _miLightImage.Render(5,inTime);
  }


  public void InitTieGame(){
    mResetMove();
    _miLightImage.Start();
  }

  public boolean RenderTieGame(int inTime){
    return _miLightImage.Render(4,inTime);
  }


  /**
   * The card must be set after InitStartSort, whose reset would clear it.
   */
  public void InitAcStart(int inStartIndex){
    mResetMove();
    InitStartSort();
    int cid=RCard.RandBeginUserCard(inStartIndex,USER_NUM);
    _mMove._mCard=new RCard(cid);
  }

  /**
   * Timeline: shuffle passes 0 to 4, then the full deck to 1600. To 1720 the start card flips up
   * to the showcase 120 left of centre and holds to 3320. The begin user then changes once and
   * seat names show, held to 4120. The card flips back by 4240, and this returns true.
   */
  private boolean mRenderAcStart(int inTime){
    _mMove._mTime+=inTime;
    if(_mMove._mTime<1600){
      mRenderStartSort(_mMove._mTime,4,1600);
    }
    else{
      mRenderBaseCard(0,0,0,CARD_NUM);
      if(1720>_mMove._mTime){
        float pi=JMM.getpi(1720,_mMove._mTime,1600);
        mRenderMoveBaseCard(-120,0,pi);
      }
      else if(3320>_mMove._mTime){
        mRenderMoveBaseCard(-120,0,1.0f);
      }
      else{
        if(!_mMove._mIsRemove){
          _mMove._mIsRemove=true;
          // _mIsRemove makes ChangeBeginUser run once per phase.
          _mTable.ChangeBeginUser(0);
        }
        RenderUserPos();
        if(4120>_mMove._mTime){
          mRenderMoveBaseCard(-120,0,1.0f);
        }
        else if(4240>_mMove._mTime){
          float pi=1-JMM.getpi(4240,_mMove._mTime,4120);
          mRenderMoveBaseCard(-120,0,pi);
        }
        else{
          return true;
        }
      }
    }
    return false;
  }

  public boolean RenderAcStart(int inTime){
    mBeginScissor();
    boolean ret=mRenderAcStart(inTime);
    // Text 6 is drawn after the animation, so it overlays it.
    _miText[6].Render();
    mEndScissor();
    return ret;
  }

  /**
   * inUID must be 0 to 3.
   */
  public void RenderCover(int inUID){
    _miUserCover[inUID].Render();
  }

  /**
   * Matches by reference to each seat's user, unlike mGetUserIndex, which uses Check.
   */
  private RUserImage GetThisImage(RUser inUser){
    for(int a=0;a<_miBuffer.length;a++){
      if(inUser==_miBuffer[a].GetUser()){
        return _miBuffer[a];
      }
    }
    return null;
  }

  /**
   * While the button is held, the selection follows the pointer and is set to the hit card or
   * null. On release this returns true only if a card is selected, keeping it for GetHitTestIndex.
   * Any other state clears it.
   */
  public boolean HitTestCard(RUser inUser,RUI inUI){
    if(inUI.BN0UP()){
      return _mThisSelCard!=null;
    }
    else if(inUI.BNING()){
      RUserImage uimg=GetThisImage(inUser);
      if(uimg!=null){
        _mThisSelCard=null;
        final int id=uimg.HitTest(inUI.X(),inUI.Y());
        if(id>=0){
          _mThisSelCard=inUser.GetHaveCard().GetAt(id);
        }
      }
    }
    else{
      _mThisSelCard=null;
    }
    return false;
  }

  /**
   * Returns the current selection whatever inUser is.
   */
  public RCard GetHitTestIndex(RUser inUser){
    return _mThisSelCard;
  }

  public void SetShowUserCoverCount(int inShowUserCoverCount){
    _mShowUserCoverCount=inShowUserCoverCount;
  }

  public void Init4KCard(){
    _miLightImage.Start();
  }

  /**
   * One step per 80 units of the light effect's run time past its base time. Seat 0 draws no cards
   * and finishes after step 5; other seats reveal showCount cards and finish at step 15.
   */
  public boolean Render4KCard(int inPos,int inTime){
    _miLightImage.Render(1,inTime);
    int runTime=_miLightImage.RunTime()-_miLightImage.BaseTime();
    if(runTime>=0){
      int showCount=runTime/80;
      if(inPos==0){
        if(showCount>5){
          return true;
        }
      }
      else{
        mBeginScissor();
        // Color points are disabled only for this draw and re-enabled after it.
        _mD3D.DisableColorPoint();
        _miBuffer[inPos].Render4KCard(_mD3D,showCount,0.0f);
        _mD3D.EnableColorPoint();
        mEndScissor();
        if(showCount>=15){
          return true;
        }
      }
    }
    return false;
  }


}
