/*
 * Models one runner in a race: its per-type speed limits, its position along the track, its
 * per-frame speed, its sprite cell in a 4x4 sheet and a win/lose flag that freezes it. initialize
 * must run first, because it loads the type's acceleration, top speed and wind coefficient and
 * builds the first UV buffer. Each frame either runX or enemyRunX updates speed and position. runX
 * reads the push count held in the shared MyIndex singleton; enemyRunX raises its own count on a
 * timer. animation then picks a cell through calcUV, which reads the rotate flag that the run
 * methods set. reserParam resets all of this, including the shared push state, before another
 * race.
 */
package com.pridatra.razoom_mss;

import android.content.res.Resources;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MyCharacter {
	// 頂点とカラーのインスタンス
	private MyPlane m_Plane;
	private float m_posX = 0.0f;
	private float m_posY = 0.0f;
	/**
	 * Despite the name this is a speed: the distance added to m_posX on each run call, kept
	 * between 0 and m_CharaType_MaxSpeed.
	 */
	private float m_accele = 0.0f;
	private int m_SubCount = 0;		// PUSH数減らすタイミング
	
	// キャラタイプ
	public static final int CHARA_TYPE_HYORO = 0;
	public static final int CHARA_TYPE_PUNI = 1;
	public static final int CHARA_TYPE_MUN = 2;
	public static final int CHARA_TYPE_POYON = 3;

	private int m_ResID = -1;
	private int m_type = CHARA_TYPE_HYORO;
	private MyDebug m_debug = MyDebug.getInstance();
	private MyIndex m_MyIndex = MyIndex.getInstance();
	private FloatBuffer m_UVBuffer;
	/**
	 * Texture slots are indexed by character type 0–3, and getTextureID reads the slot of this
	 * object's own type; the result texture array works the same way.
	 */
	private int m_TextuerID[] = {-1, -1, -1, -1};
	private int m_Result_ResID = -1;
	private int m_Result_TextuerID[] = { -1, -1, -1, -1 };
	/**
	 * Frame index 0–7 and the number of calls spent on the current frame; animation advances and
	 * wraps them.
	 */
	private int m_AnimatinCnt = 0;
	private int m_AnimatinWait = 0;
	
	public static final float MAX_SPEED = 0.05f;
	/**
	 * Speed lost per frame in runX while nothing is pushed; from HYORO's cap of 0.054, speed
	 * reaches zero in 60 frames.
	 */
	private static final float SUB_SPEED = 0.0009f;
	public static final float DIV_VALUE = 280.0f;	//PUSH値を加速値に変換する除数
	public static final float PLAYER_DIV_VALUE = 280.0f; // PUSH値を加速値に変換する除数
	public static final int PUSH_MAX_VALUE = 80;	//PUSH値MAX値

	private float m_TypeAcceleration = 0.0f;		//キャラの加速率
	private float m_CharaType_MaxSpeed = 0.0f;		//キャラの最大速度
	private float m_Chara_Air_Resistance = 0.0f;	//風の影響係数

	/**
	 * Width of the band below the type's top speed in which the rotate flag is on; for HYORO the
	 * threshold is 0.054 - 0.005 = 0.049.
	 */
	public static final float ROTATE_VALUE = 0.005f;	//回転エリア
	
	private int m_EnemyRunCnt = 0;
	private int m_EnemyPushCnt = 0;
	/**
	 * enemyRunX raises its push count once its frame counter goes above this value, which is every
	 * 7 frames, or every 5 for POYON, which uses 4.
	 */
	public static final int ENEMY_RUN_CNT = 6;
	
	/**
	 * Both run methods move the runner only while this is FLAG_NONE, so setting WIN or LOSE
	 * freezes its position.
	 */
	private int m_WinFlag = FLAG_NONE;
	public static final int FLAG_WIN = 0;
	public static final int FLAG_LOSE = 1;
	public static final int FLAG_NONE = 2;
	
	private boolean m_isPlayer = false;
	/**
	 * m_RotateFlag is recomputed on every run frame from speed alone; m_isRotate latches inside
	 * calcUV and only reserParam or the constructor clears it.
	 */
	private boolean m_RotateFlag = false;
	private boolean m_isRotate = false;
	
	//キャラ毎のランパラメーター
	 public static final float TYPE_HYORO_ACCELE_VAL = 0.8f;	// 加速率(大きい程加速が速くなる）
	 public static final float TYPE_HYORO_MAXSPEED_CONSTANT = 0.054f;	// 最大速度
	 public static final float TYPE_HYORO_REGIST_CONSTANT = 0.5f;	// 風の影響係数
	 
	 public static final float TYPE_PUNI_ACCELE_VAL = 1.0f;	// 加速率(大きい程加速が速くなる）
	 public static final float TYPE_PUNI_MAXSPEED_CONSTANT = 0.051f;	// 最大速度
	 public static final float TYPE_PUNI_REGIST_CONSTANT = 0.8f;	// 風の影響係数

	 public static final float TYPE_MUN_ACCELE_VAL = 0.7f;	// 加速率(大きい程加速が速くなる）
	 public static final float TYPE_MUN_MAXSPEED_CONSTANT = 0.057f;	// 最大速度
	 public static final float TYPE_MUN_REGIST_CONSTANT = 0.2f;	// 風の影響係数

	 public static final float TYPE_POYON_ACCELE_VAL = 0.45f;	// 加速率(大きい程加速が速くなる）
	 public static final float TYPE_POYON_MAXSPEED_CONSTANT = 0.064f;	// 最大速度
	 public static final float TYPE_POYON_REGIST_CONSTANT = 0.03f;	// 風の影響係数

	 public static final int HYORO_RES_ID = R.drawable.hyoro_all_run;
	 public static final int HYORO_WIN_LOSE_RES_ID = R.drawable.result_win_lose_hyoro;
	 public static final int PUNI_RES_ID = R.drawable.puni_all_run;
	 public static final int PUNI_WIN_LOSE_RES_ID = R.drawable.result_win_lose_puni;
	 public static final int MUN_RES_ID = R.drawable.mun_all_run;
	 public static final int MUN_WIN_LOSE_RES_ID = R.drawable.result_win_lose_mun;
	 public static final int POYON_RES_ID = R.drawable.poyon_all_run;
	 public static final int POYON_WIN_LOSE_RES_ID = R.drawable.result_win_lose_poyon;

	 public static final float TEX_MARGIN = 0.25f;
	 public static final float RESULT_TEX_MARGIN = 0.25f;
	 public static final float RESULT_TEXTURE_LENGTH = 4.0f;
	 
	    /**
	     * The constructor only stores the type and builds the quad. Speeds, resource IDs and the
	     * UV buffer stay unset until initialize is called.
	     */
	    public MyCharacter(Resources res, int type)
	    {
	    	m_type = type;
	    	m_Plane = new MyPlane();
	    	m_posX = 0;
	    	m_posY = 0;
	    	m_EnemyRunCnt = 0;
	    	m_EnemyPushCnt = 0;
	    	m_WinFlag = FLAG_NONE;
	    	m_RotateFlag = false;
	    	m_isRotate = false;
	    }

	public void setPlayerFlag(boolean flag)
	{
		m_isPlayer = flag;
	}
	
	    public void initialize()
	    {
	    	m_debug.DebugLog("Test", "EnemyType = " + m_type);
	    	// A type outside 0–3 matches no case, so the speed parameters stay 0 and the resource
	    	// IDs stay -1.
	    	switch(m_type)
	    	{
	    	case CHARA_TYPE_HYORO:
	    		CharaParamsetUp(TYPE_HYORO_ACCELE_VAL, TYPE_HYORO_MAXSPEED_CONSTANT, TYPE_HYORO_REGIST_CONSTANT);
	    		m_ResID = HYORO_RES_ID;
	    		m_Result_ResID = HYORO_WIN_LOSE_RES_ID;
	    		break;
	    	case CHARA_TYPE_PUNI:
	    		CharaParamsetUp(TYPE_PUNI_ACCELE_VAL, TYPE_PUNI_MAXSPEED_CONSTANT, TYPE_PUNI_REGIST_CONSTANT);
	    		m_ResID = PUNI_RES_ID;
	    		m_Result_ResID = PUNI_WIN_LOSE_RES_ID;
	    		break;
	    	case CHARA_TYPE_MUN:
	    		CharaParamsetUp(TYPE_MUN_ACCELE_VAL, TYPE_MUN_MAXSPEED_CONSTANT, TYPE_MUN_REGIST_CONSTANT);
	    		m_ResID = MUN_RES_ID;
	    		m_Result_ResID = MUN_WIN_LOSE_RES_ID;
	    		break;
	    	case CHARA_TYPE_POYON:
	    		CharaParamsetUp(TYPE_POYON_ACCELE_VAL, TYPE_POYON_MAXSPEED_CONSTANT, TYPE_POYON_REGIST_CONSTANT);
	    		m_ResID = POYON_RES_ID;
	    		m_Result_ResID = POYON_WIN_LOSE_RES_ID;
	    		break;
	    	default:
	    		break;
	    	}
    	
	    	// 左右上下のテクスチャ座標
	    	int j = 0;
	    	float u1 = (float)j * TEX_MARGIN;			// 1列目の左
	    	float u2 = ((float)j * TEX_MARGIN) + TEX_MARGIN;			// 1列目の右
	    	float v1 = (float)j * TEX_MARGIN;				// 1行目上部
	    	float v2 = ((float)j * TEX_MARGIN) + TEX_MARGIN;		// 1行目下部
	    	
	    	m_debug.DebugLog("Test", " uv  left = " + u1 + " right = " + u2 + " top = " + v1 + " bottom = " + v2);
	    	
	    	// With j = 0 this selects the top-left cell, u and v both 0–0.25. The four corners are
	    	// in the order top-left, bottom-left, top-right, bottom-right.
	    	float uv[] =
	    	{
	   			u1, v1,
	   			u1, v2,
	   			u2, v1,
	   			u2, v2,
	    	};
    		
    		// Each float takes four bytes, in a direct buffer with the platform's byte order,
    		// which is the layout OpenGL reads. The position is reset to 0 so that reading starts
    		// at the first coordinate.
    		ByteBuffer bb = ByteBuffer.allocateDirect(uv.length * 4);
    		bb.order(ByteOrder.nativeOrder());
    		    
	    	m_UVBuffer = bb.asFloatBuffer();
	    	m_UVBuffer.put(uv);
	    	m_UVBuffer.position(0);
	    }
	    
	    private void CharaParamsetUp(float accele, float maxspeed, float regist)
		{
			m_CharaType_MaxSpeed = maxspeed;
			m_TypeAcceleration = accele;
			m_Chara_Air_Resistance = regist;
		}
	    
	    
	    public void setAccel(int type)
	    {
	    	m_accele = 0;
	    }
	    
	    /**
	     * Besides this runner's own state, this clears the push flag and push count in the shared
	     * MyIndex, which also affects any other object that reads them. Type parameters and
	     * texture IDs are kept.
	     */
	    public void reserParam(float posy)
	    {
	    	m_posX = 0;
	    	m_posY = posy;
	    	m_accele = 0;
	    	m_SubCount = 0;		// PUSH数減らすタイミング
	    	m_AnimatinCnt = 0;
			m_AnimatinWait = 0;
			m_EnemyRunCnt = 0;
	    	m_EnemyPushCnt = 0;
			m_MyIndex.setPushFlag(false);
			m_MyIndex.clearPushCount();
			m_WinFlag = FLAG_NONE;
			m_RotateFlag = false;
			m_isRotate = false;
	    }
	    
	    public void setTextureID(int inID, int type)
	    {
	    	// type is used as an array index, so any value outside 0–3 throws
	    	// ArrayIndexOutOfBoundsException.
	    	m_TextuerID[type] = inID;
	    }
	    
	    public int getTextureID()
	    {
	    	return m_TextuerID[m_type];
	    }
	    
	    public int getAllTextureID(int index)
	    {
	    	return m_TextuerID[index];
	    }
	    
	    public void dealloc()
	    {
	    }
	    
	    // ひょろの移動メソッド
		public void runX()
		{
			int value;
			if(m_WinFlag == FLAG_NONE)
			{
				// 加速
				if(m_MyIndex.getPushFlag())
				{
					value = m_MyIndex.getPushCount();
					if(value >= PUSH_MAX_VALUE){
						value = PUSH_MAX_VALUE;
					}
					// Counts 1–9 get a floor of 1/28 × acceleration, the same value the formula
					// gives at count 10 (10/280). A count of 0 gives 0. For HYORO, count 20 gives
					// 20/280 × 0.8 ≈ 0.057, which the cap then cuts to 0.054.
					if(value > 0 && value <= 9)	// カウントが少ない間は一定の最低速度にする
					{
						m_accele = (1.0f / 28.0f) * m_TypeAcceleration;
						
					}else
					{
						m_accele = (float)value / DIV_VALUE * m_TypeAcceleration;	// 加速
					}
				}else
				{
					m_accele -= SUB_SPEED;	// 減速
					if(m_accele <= 0.0f)
					{
						m_accele = 0.0f;
					}
				}
				
				// 最大速度設定
				if(m_accele >= m_CharaType_MaxSpeed)
				{
					m_accele = m_CharaType_MaxSpeed;
				}
				// 回転エリアセット
				if(m_accele >= (m_CharaType_MaxSpeed - ROTATE_VALUE))
				{
					m_RotateFlag = true;
				}else
				{
					m_RotateFlag = false;
				}
				
				// The gauge is fed the fraction of this type's top speed, from 0 to 1.
				m_MyIndex.setGageValue(m_accele / m_CharaType_MaxSpeed);	// ゲージ設定用
				
				// 加速が０になったらカウントを０に
				if(m_accele <= 0)
				{
					m_MyIndex.clearPushCount();
				}
				
				// 一定フレーム毎にカウントを減らす
				if(m_SubCount >= 9)
				{
					m_MyIndex.subPushCount();
					m_SubCount = 0;
				}
				m_SubCount++;
				
				float resist = 0.0f;		// Push 0の場合向かい風消す
				// 前方向への風の影響
				if(m_MyIndex.getPushCount() > 0)
				{
					if(m_accele > 0.0f)
					{
						resist = m_MyIndex.getAirValue() * m_Chara_Air_Resistance;
					}	// ストップしてる時は風は入れない
				}
				
				// 最大加速にその時の追い風(向かい風の場合マイナス)の影響分を入れる
				m_posX += (m_accele + resist);	// 1frameの移動距離分移動させる
			}
		}
		
	    // 相手ひょろの移動メソッド
		public void enemyRunX()
		{
			if(m_WinFlag == FLAG_NONE)
			{
				int cnt = ENEMY_RUN_CNT;
				if(CHARA_TYPE_POYON == m_type){
					cnt = 4;
				}
				
				// 加速
				if(m_EnemyRunCnt > cnt)
				{
					m_EnemyRunCnt = 0;
					if(m_EnemyPushCnt >= PUSH_MAX_VALUE){
						m_EnemyPushCnt = PUSH_MAX_VALUE;
					}
					m_EnemyPushCnt++;
				}
				
				if(m_EnemyPushCnt > 0 && m_EnemyPushCnt <= 9)	// カウントが少ない間は一定の最低速度にする
				{
					m_accele = (1.0f / 28.0f) * m_TypeAcceleration;
					
				}else
				{
					// For POYON, count 40 gives 40/280 × 0.45 ≈ 0.0643, the first value past its
					// 0.064 cap.
					m_accele = (float)m_EnemyPushCnt / DIV_VALUE * m_TypeAcceleration;	// 加速
				}
				
				
				// 最大速度設定
				if(m_accele >= m_CharaType_MaxSpeed)
				{
					m_accele = m_CharaType_MaxSpeed;
				}
				
				// 回転エリアセット
				if(m_accele >= (m_CharaType_MaxSpeed - ROTATE_VALUE))
				{
					m_RotateFlag = true;
				}else
				{
					m_RotateFlag = false;
				}
				
				m_EnemyRunCnt++;

				// プレイヤーの場合ゲージも更新する
				if(m_isPlayer)
				{
					float setValue = 0.00015f;
					// ほとんど同じ時はピッタリセットする
					if((m_accele - m_CharaType_MaxSpeed >= -setValue)&&
						(m_accele - m_CharaType_MaxSpeed < setValue))
					{
						m_MyIndex.setGageValue(1.0f);
					}else
					{
						m_MyIndex.setGageValue(m_accele / m_CharaType_MaxSpeed);	// ゲージ設定用
					}
				}
				
				// 前方向への風の影響（ストップしてる時は風は入れない）
				float resist = (m_accele > 0.0f) ? m_MyIndex.getAirValue() * m_Chara_Air_Resistance : 0.0f;
				
				// 最大加速にその時の追い風(向かい風の場合マイナス)の影響分を入れる
				m_posX += (m_accele + resist);	// 1frameの移動距離分移動させる
			}
		}

	
		// ひょろアニメーション
		public void animation()
		{
			// At zero speed the standing cell (column 3, row 0) is shown and both counters rewind.
			// Otherwise frame index 0–7 maps to column index % 4 and row index / 4, so frame 5 is
			// column 1, row 1.
			if(m_accele <= 0)
			{
				m_UVBuffer = calcUV(3.0f, 0.0f);
				m_AnimatinCnt = 0;
				m_AnimatinWait = 0;
			}else
			{
				m_UVBuffer = calcUV((m_AnimatinCnt % 4), (m_AnimatinCnt / 4));
				
				// The first step happens on the sixth call and then on every fifth call.
				if(m_AnimatinWait >= 5)
				{
					m_AnimatinWait = 0;
					m_AnimatinCnt++;
					if(m_AnimatinCnt >= 8)
					{
						m_AnimatinCnt = 0;
					}
				}
				m_AnimatinWait++;
	    	}
		}
		
		/**
		 * The result sheet is two full-width halves: top 0 gives v 0–0.5 and top 1 gives v
		 * 0.5–1.0. A new buffer is returned on each call and is not stored.
		 */
		public FloatBuffer get_ResultUV(float top)
		{
			FloatBuffer buf;
			float u1 = 0.0f;						// 1列目の左
	    	float u2 = 0.0f + 1.0f;			// 1列目の右
	    	float v1 = top * 0.5f;				// 1行目上部
	    	float v2 = (top * 0.5f) + 0.5f;		// 1行目下部
	    	
	    	float uv[] =
	    	{
	   			u1, v1,//0
	   			u1, v2,//1
	   			u2, v1,//2
	   			u2, v2,//3
	    	};
	    	
	    	ByteBuffer bb = ByteBuffer.allocateDirect(uv.length * 4);
		    bb.order(ByteOrder.nativeOrder());
		    
		    buf = bb.asFloatBuffer();
		    buf.put(uv);
		    buf.position(0);
		    
		    return buf;
		}

		/**
		 * Maps a cell of the 4x4 run sheet to quarter-size UVs; for example, left 1, top 0 gives u
		 * 0.25–0.5 and v 0–0.25. While the rotate flag is on, rows shift down by 2. Once column 3
		 * is asked for in that state, m_isRotate latches and pins row 3 for as long as the rotate
		 * flag stays on.
		 */
		public FloatBuffer calcUV(float left, float top)
		{
	    	FloatBuffer UV_Buf;
	    	float TexTop = top;
	    	if(m_RotateFlag)
	    	{
	    		TexTop += 2.0f;	// 回転用の行へずらす

		    	if(!m_isRotate && left >= 3)
		    	{
		    		m_isRotate = true;
		    	}
		    	
		    	if(m_isRotate)
		    	{
		    		TexTop = 3.0f;
		    	}
	    	}
	    	
	    	float u1 = left * TEX_MARGIN;			// 1列目の左
	    	float u2 = (left * TEX_MARGIN) + TEX_MARGIN;			// 1列目の右
	    	float v1 = TexTop * TEX_MARGIN;				// 1行目上部
	    	float v2 = (TexTop * TEX_MARGIN) + TEX_MARGIN;		// 1行目下部
	    	
	    	float uv[] =
	    	{
	   			u1, v1,//0
	   			u1, v2,//1
	   			u2, v1,//2
	   			u2, v2,//3
	    	};
	    	    	
	    	ByteBuffer bb = ByteBuffer.allocateDirect(uv.length * 4);
		    bb.order(ByteOrder.nativeOrder());
		    
		    UV_Buf = bb.asFloatBuffer();
		    UV_Buf.put(uv);
		    UV_Buf.position(0);
		    
		    return UV_Buf;
		}

	    public void setPositionX(float inX)
	    {
	    	m_posX = inX;
	    }
	    
	    public void setPositionY(float inY)
	    {
	    	m_posY = inY;
	    }
	    
	    public float getPositionX()
	    {
	    	return m_posX;
	    }
	    
	    public float getPositionY()
	    {
	    	return m_posY;
	    }
	    
	    public float getAccele()
	    {
	    	return m_accele;
	    }
	    

	    public FloatBuffer getVertex()
	    {
	    	return m_Plane.getVertex();
	    }
	    
	    public FloatBuffer getColor()
	    {
	    	return m_Plane.getColor();
	    }
	    
	    public FloatBuffer getUV()
	    {
	    	return m_UVBuffer;
	    }
	    
	    public int getVertexSize()
	    {
	    	return m_Plane.getVertexSize();
	    }
	    
	    public int getResID()
	    {
	    	return m_ResID;
	    }
	    
	    public int getType()
	    {
	    	return m_type;
	    }
	    
	    public void setType(int type)
	    {
	    	m_type = type;
	    }
	    
	    public int getWinState()
	    {
	    	return m_WinFlag;
	    }
	    
	    public void setWinState(int flag)
	    {
	    	m_WinFlag = flag;
	    }
	    
	    public int getResult_ResourceID()
	    {
	    	return m_Result_ResID;
	    }
	    
	    public int getResult_TexID()
	    {
	    	return m_Result_TextuerID[m_type];
	    }
	    
	    public int getAllResult_TexID(int index)
	    {
	    	return m_Result_TextuerID[index];
	    }
	    
	    public void setResult_TexID(int id, int index)
	    {
	    	m_Result_TextuerID[index] = id;
	    }
	    

}
