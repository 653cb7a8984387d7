/*
 * Builds a fullscreen ranking screen from the top five stored run records. onCreate lays out a
 * black vertical base with an ad banner on top and a weighted content area below it, then builds
 * five rank rows and finally a button area. Records are read from shared preferences into m_Record
 * inside setBunner, which onCreate calls before setRankLayout, so the rows are built from loaded
 * data. Each row shows a rank image, the icon for the record's character type, and the time as two
 * second digits, a separator, two fraction digits and a seconds label. All of these are sized by
 * ratios of the screen size held in MyIndex.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 *********************************************************************
 * ランキングアクティビティ
 *********************************************************************
 */
public class RankingActivity extends Activity{

	//@see デバッグ用関数のポインタ
	private MyDebug m_debug = null;
	
	//@see 各種定義値のポインタ
	private MyIndex m_index = null;
	
	//@see ベースとなるレイアウト
	private LinearLayout m_BaseLayout = null;
	//@see コンテンツをまとめるレイアウト
	private LinearLayout m_ContentLayout = null;
	//@see バナー広告をのせるレイアウト
	private FrameLayout m_BannerLayout = null;
	//@see トップボタンを乗せるレイアウト
	private RelativeLayout m_ButtonLayout = null;
	//@see バナー広告表示処理クラス
	private MyBanner m_MyBanner = null;
	
	//@see トップボタン
	private MyButton m_TopButton = null;
	
	//@see 記録を乗せるレイアウト
	private LinearLayout[] m_RankLayout = new LinearLayout[RANKING_LENGTH];
	
	//@see ランキングの長さ
	static final int RANKING_LENGTH = 5;
	
	//@see 比率
	private float HEIGHT_RATIO = 0.0f;
	/**
	 * Both ratios stay 0 until onCreate computes them. Every size in setRankLayout and setNumber
	 * is a base pixel value multiplied by one of them.
	 */
	private float WIDTH_RATIO = 0.0f;
	
	//@see ランキング記録
	//二次元:[rank]
	//一次元:[秒 / ミリ秒 / type]
	private int[][] m_Record = new int[RANKING_LENGTH][3];
	
	
	//@see ランキングリソース
	private static final int[] m_RankingNumberRes =
	{
		R.drawable.ranking_1, R.drawable.ranking_2, R.drawable.ranking_3,
		R.drawable.ranking_4, R.drawable.ranking_5
	};
	
	//@see 数字リソース
	private static final int[] m_NumberRes =
	{
		R.drawable.ranking_num_tex_00, R.drawable.ranking_num_tex_01, R.drawable.ranking_num_tex_02,
		R.drawable.ranking_num_tex_03, R.drawable.ranking_num_tex_04, R.drawable.ranking_num_tex_05,
		R.drawable.ranking_num_tex_06, R.drawable.ranking_num_tex_07, R.drawable.ranking_num_tex_08,
		R.drawable.ranking_num_tex_09, R.drawable.ranking_num_tex_10
	};
	
	//@see キャラクターアイコンリソース
	private static final int[] m_CharaIconRes =
	{
		R.drawable.hyoro_icon, R.drawable.puni_icon, R.drawable.mun_icon, R.drawable.poyon_icon
	};
	
	/**
	 * onCreate(Bundle savedInstanceState)
	 * 
	 * コンストラクタや
	 * 必要そうな初期化処理などを押し込めた
	 * 関数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//フルスクリーン指定
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title feature must be requested before setContentView is called below, otherwise
		// Android throws when the window content already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// デバッグ関数のポインタ取得
		m_debug = MyDebug.getInstance();
		// 各種定義値のポインタ取得
		m_index = MyIndex.getInstance();
		
		//画面サイズと本来のサイズの比率を計算
		HEIGHT_RATIO = (m_index.getScreenHei() - 64.0f) / (768.0f - 32.0f);
		// Tracing an 800x480 screen: height gives (800-64)/736 = 1.0 and width gives 480/480 =
		// 1.0, so base sizes are used as they are. A 1280-high screen gives 1216/736 ≈ 1.65.
		WIDTH_RATIO = m_index.getScreenWid() / 480.0f;
		
		//全体のレイアウトの作成・初期化
		m_BaseLayout = new LinearLayout(this.getApplicationContext());
		m_BaseLayout.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams baseparam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		m_BaseLayout.setLayoutParams(baseparam);
		m_BaseLayout.setOrientation(LinearLayout.VERTICAL);
		
		//全体のレイアウトをsetContentViewに指定。
		setContentView(m_BaseLayout);
		
		//バナー広告セット
		setBunner();
		
		//コンテンツレイアウトの作成・初期化
		m_ContentLayout = new LinearLayout(this.getApplicationContext());
		LinearLayout.LayoutParams contentparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 with a wrap-content height lets the content area take all the vertical space
		// left under the banner.
		contentparam.weight = 1.0f;
		m_ContentLayout.setLayoutParams(contentparam);
		m_ContentLayout.setBackgroundResource(R.drawable.ranking_bg);
		m_ContentLayout.setOrientation(LinearLayout.VERTICAL);
		m_BaseLayout.addView(m_ContentLayout);
		
		//ランキングの表示
		setRankLayout();
		
		//トップにもどるボタンの生成・設置
		setTopButton();
	}
	
	/**
	 * setBunner()
	 * 
	 * バナー広告の生成・設置をする（広告初期化）
	 */
	private void setBunner()
	{
		//まず、形(サイズ)だけ広告配置場所を作る
		m_BannerLayout = new FrameLayout(this.getApplicationContext());
		// Fills m_Record here, before onCreate reaches setRankLayout, which reads it. If
		// setRankLayout ran first, the rows would be built from the array's default zeros.
		loadMemoryRanking();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
		(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);
		m_BannerLayout.setLayoutParams(param);
		// The banner holder is added to the base before the content layout, so it sits at the top
		// of the screen.
		m_BaseLayout.addView(m_BannerLayout);
		
		//フレームを用意
		m_MyBanner = new MyBanner(this.getApplicationContext(), this);
		
		//バナー初期化
		m_MyBanner.initialize(0);
		
		//広告配置場所に突っ込む
		m_BannerLayout.addView(m_MyBanner);
	}
	
	/**
	 * setTopButton()
	 * 
	 * トップボタンの設置
	 */
	private void setTopButton()
	{
		// ※今回はダミー画像を乗せた
		ImageView dammy = new ImageView(this.getApplicationContext());
		LinearLayout.LayoutParams dammyParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This weighted empty image takes whatever height the rank rows leave, which pushes the
		// button area to the bottom of the content layout.
		dammyParam.weight = 1.0f;
		dammy.setLayoutParams(dammyParam);
		m_ContentLayout.addView(dammy);
		
		// This ratio uses 800 as the base height rather than HEIGHT_RATIO. For example, a
		// 1280-high screen gives 1.6.
		float heiRatio = (float)m_index.getScreenHei() / 800;
		float widthRatio = (float)m_index.getScreenWid() / 480;
		
		m_debug.DebugLog("Test","heiRatio = " + heiRatio);
		
		//ボタン設置用レイアウトの生成・初期化
		m_ButtonLayout = new RelativeLayout(this.getApplicationContext());
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only a height of exactly 800 gets the smaller 16 base margin. At 1280 high the margin is
		// (int)(32 * 1.6) = 51.
		if(m_index.getScreenHei() != 800)
		{
			layoutparam.topMargin = (int)(32.0f * heiRatio);
		}
		else
		{
			layoutparam.topMargin = (int)(16.0f * heiRatio);
		}
		m_ButtonLayout.setLayoutParams(layoutparam);
		m_ContentLayout.addView(m_ButtonLayout);
		
		//ボタン生成
		m_TopButton = new MyButton(this, 8);
		// The button height scales with heiRatio, for example 96 * 1.6 = 153 px at 1280 high. The
		// width fills the row, and CENTER_INSIDE keeps the image's aspect ratio inside that box.
		int btnHei = (int)(96.0f * heiRatio);
		RelativeLayout.LayoutParams param =	new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHei);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_TopButton.setResourceID(R.drawable.top_button_on, R.drawable.top_button_off);
		m_TopButton.setLayoutParams(param);
		m_TopButton.setScaleType(ScaleType.CENTER_INSIDE);
		m_ButtonLayout.addView(m_TopButton);
		
	}
	
	/**
	 * setRankLayout
	 * 
	 * ランキングの表示
	 */
	private void setRankLayout()
	{
		//レイアウトの上部のダミー
		ImageView dammyTop = new ImageView(this.getApplicationContext());
		// This top spacer scales with HEIGHT_RATIO, so at ratio 1.0 the first row starts 140 px
		// below the top of the content area.
		int dammyTopHei = (int)(140.0f * HEIGHT_RATIO);
		LinearLayout.LayoutParams dammyparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dammyTopHei);
		dammyTop.setLayoutParams(dammyparam);
		m_ContentLayout.addView(dammyTop);
		
		//ベースレイアウト
		LinearLayout.LayoutParams baseparam =
			new LinearLayout.LayoutParams(m_index.getScreenWid(), LayoutParams.WRAP_CONTENT);
		
		//ブロックの縦サイズ指定
		int rank_block_hei = (int)(82.0f * HEIGHT_RATIO);
		//順番の縦横サイズ指定
		int rank_block_wid = (int)(84.0f * WIDTH_RATIO);
		// These params objects are built once and shared by all five rows, so a change to one
		// affects every row.
		LinearLayout.LayoutParams rankNumParam =
			new LinearLayout.LayoutParams(rank_block_wid, rank_block_hei);
		//順番の右ダミーサイズ指定
		int dammyRight_wid = (int)(60.0f * WIDTH_RATIO);
		LinearLayout.LayoutParams right_dammyparam =
			new LinearLayout.LayoutParams(dammyRight_wid, rank_block_hei);
		//アイコンサイズ指定
		int icon_wid = (int)(67.0f * WIDTH_RATIO);
		LinearLayout.LayoutParams iconparam =
			new LinearLayout.LayoutParams(icon_wid, rank_block_hei);
		iconparam.leftMargin = (int)(20.0f * WIDTH_RATIO);
		
		// Each row lays out a 60 spacer, an 84 rank image, a 20 margin with a 67 icon, a 30
		// margin, and six 24-wide number images. That totals 405 base units of the 480 width.
		for(int i = 0; i < RANKING_LENGTH; i++)
		{
			m_RankLayout[i] = new LinearLayout(this.getApplicationContext());
			m_RankLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			m_RankLayout[i].setLayoutParams(baseparam);
			m_ContentLayout.addView(m_RankLayout[i]);
			
			//右サイドのダミー
			ImageView dammyright = new ImageView(this.getApplicationContext());
			dammyright.setLayoutParams(right_dammyparam);
			m_RankLayout[i].addView(dammyright);
			
			//順番
			ImageView rank_num_img = new ImageView(this.getApplicationContext());
			// m_RankingNumberRes has one image per position, so i from 0 to RANKING_LENGTH-1 picks
			// the matching rank graphic.
			rank_num_img.setImageResource(m_RankingNumberRes[i]);
			rank_num_img.setScaleType(ScaleType.CENTER_INSIDE);
			rank_num_img.setLayoutParams(rankNumParam);
			m_RankLayout[i].addView(rank_num_img);
			
			//アイコン
			ImageView charaIcon_img = new ImageView(this.getApplicationContext());
			//記録が無い(-1)ならアイコンを表示しない
			if(m_Record[i][2] != -1)
			{
				//記録したキャラクターのアイコンを表示
				charaIcon_img.setImageResource(
					m_CharaIconRes[m_Record[i][2]]);
			}
			// When the type is -1 the image stays empty but still takes its width, which keeps the
			// time digits aligned with the other rows. Any other type indexes m_CharaIconRes
			// directly, and that array has entries for 0 to 3.
			charaIcon_img.setScaleType(ScaleType.CENTER_INSIDE);
			charaIcon_img.setLayoutParams(iconparam);
			m_RankLayout[i].addView(charaIcon_img);
			
			//タイムの表示
			setNumber(rank_block_hei, i);
		}
	}
	
	/**
	 * setNumber(int blockHeight, int num)
	 * 
	 * 数字やテキストを表示してランキングのタイムを
	 * 表示する
	 * @param blockHeight:ブロックの縦幅.
	 * @param num:何番目のランキングかを.
	 */
	private void setNumber(int blockHeight, int num)
	{
		//数字間の横幅
		int number_wid = (int)(24.0f * WIDTH_RATIO);
		//数字間の縦幅
		LinearLayout.LayoutParams numberFirstParam =
			new LinearLayout.LayoutParams(number_wid, blockHeight);
		LinearLayout.LayoutParams numberparam =
			new LinearLayout.LayoutParams(number_wid, blockHeight);
		// Only the first digit carries this left margin, which separates the time from the icon.
		numberFirstParam.leftMargin = (int)(30.0f * WIDTH_RATIO);
		
		//---[秒]の表示---
		//上一桁
		ImageView sec_num_img1 = new ImageView(this.getApplicationContext());
		// Each value is split with getDivValue for the tens digit and getModValue for the ones
		// digit, so a stored 84 shows 8 then 4. A missing record (-1) yields 0 and 0, so an empty
		// rank reads 00.00.
		sec_num_img1.setImageResource(m_NumberRes[getDivValue(m_Record[num][0])]);
		sec_num_img1.setScaleType(ScaleType.CENTER_INSIDE);
		sec_num_img1.setLayoutParams(numberFirstParam);
		m_RankLayout[num].addView(sec_num_img1);
		//下一桁
		ImageView sec_num_img2 = new ImageView(this.getApplicationContext());
		sec_num_img2.setImageResource(m_NumberRes[getModValue(m_Record[num][0])]);
		sec_num_img2.setScaleType(ScaleType.CENTER_INSIDE);
		sec_num_img2.setLayoutParams(numberparam);
		m_RankLayout[num].addView(sec_num_img2);
		
		//---[.]の表示---
		ImageView dotto_img = new ImageView(this.getApplicationContext());
		// Entry 10 of m_NumberRes is drawn as the separator between the seconds and the fraction
		// digits.
		dotto_img.setImageResource(m_NumberRes[10]);
		dotto_img.setScaleType(ScaleType.CENTER_INSIDE);
		dotto_img.setLayoutParams(numberparam);
		m_RankLayout[num].addView(dotto_img);
		
		//---[ミリ秒]の表示---
		//上一桁
		ImageView mili_num_img1 = new ImageView(this.getApplicationContext());
		mili_num_img1.setImageResource(m_NumberRes[getDivValue(m_Record[num][1])]);
		mili_num_img1.setScaleType(ScaleType.CENTER_INSIDE);
		mili_num_img1.setLayoutParams(numberparam);
		m_RankLayout[num].addView(mili_num_img1);
		//下一桁
		ImageView mili_num_img2 = new ImageView(this.getApplicationContext());
		mili_num_img2.setImageResource(m_NumberRes[getModValue(m_Record[num][1])]);
		mili_num_img2.setScaleType(ScaleType.CENTER_INSIDE);
		mili_num_img2.setLayoutParams(numberparam);
		m_RankLayout[num].addView(mili_num_img2);
		
		//---[秒]テキスト---
		LinearLayout.LayoutParams txtparam =
			new LinearLayout.LayoutParams(number_wid, blockHeight);
		ImageView txt_img = new ImageView(this.getApplicationContext());
		txt_img.setImageResource(R.drawable.ranking_second);
		txt_img.setScaleType(ScaleType.CENTER_INSIDE);
		txt_img.setLayoutParams(txtparam);
		m_RankLayout[num].addView(txt_img);
	}
	
	/**
	 * getModValue(int val)
	 * 
	 * 入力された値を10で割ってあまりを返す
	 * 	ex) 84 の場合は 4 が返る
	 * @param	valは余りを返す変数
	 * @return	余りがかえる
	 */
	private int getModValue(int val)
	{
		int buf = 0;
		if(val != 0)
		{
			buf = val % 10;
		}
		// Java's % keeps the sign of the dividend, so -1 % 10 is -1. This check then forces 0 so
		// the result can index m_NumberRes.
		if(val < 0)
		{
			buf = 0;
		}
		return buf;
	}
		
	/**
	 * getDivValue(int val)
	 * 
	 * 入力された値を10で割ってあまりをのけた値を返す
	 * 	ex) 84 の場合は 8 が返る
	 * @param	valは処理をする値
	 * @return	処理結果がかえる
	 */
	private int getDivValue(int val)
	{
		int buf = 0;
		if(val != 0)
		{
			// Integer division truncates toward zero, so -1 / 10 gives 0 and a missing record maps
			// to the first digit image. The zero check only skips a division that would give 0
			// anyway.
			buf = val / 10;
		}
		return buf;
	}
	
	/**
	 * getResourceID(int type)
	 * 
	 * 選んだキャラのアイコンをロードする為の
	 * リソースIDを返す
	 * @param	type:選択タイプ
	 * @return	キャラアイコンのリソースIDが返る
	 */
	private int getResourceID(int type)
	{
		// Maps types 0 to 3 to the same icons as m_CharaIconRes. Any other type, including -1,
		// matches no case and returns 0.
		int id = 0;
		switch(type)
		{
			case 0:
			{
				id = R.drawable.hyoro_icon;
				break;
			}
			case 1:
			{
				id = R.drawable.puni_icon;
				break;
			}
			case 2:
			{
				id = R.drawable.mun_icon;
				break;
			}
			case 3:
			{
				id = R.drawable.poyon_icon;
				break;
			}
		}
		
		return id;
	}
	
	
	/**
	 * loadMemoryRanking()
	 * 
	 * メモリからランキング情報を読み込む
	 */
	public void loadMemoryRanking()
	{
		
		//画面に表示されるランキングは5位まで
		for(int i = 0; i < RANKING_LENGTH; i++)
		{
			//記録を読み込み
			int sec = getSharedPreferences(MyDefine.MEMORY_RECORD, MODE_PRIVATE).getInt(MyDefine.MEMORY_RUN_SECOND + i, -1);
			// Each key is the MyDefine base name with the rank index appended, for example
			// MEMORY_RUN_SECOND + 0 for first place. Each read defaults to -1 when the key is
			// absent, and setRankLayout and setNumber treat that as no record.
			int mili_sec = getSharedPreferences(MyDefine.MEMORY_RECORD, MODE_PRIVATE).getInt(MyDefine.MEMORY_RUN_MILISECOND + i, -1);
			int type = getSharedPreferences(MyDefine.MEMORY_RECORD, MODE_PRIVATE).getInt(MyDefine.MEMORY_TYPE + i, -1);
			
			//オブジェクトに代入
			m_Record[i][0] = sec;
			// Column 0 holds seconds, column 1 the fraction digits and column 2 the character
			// type, which matches how setNumber and setRankLayout read them.
			m_Record[i][1] = mili_sec;
			m_Record[i][2] = type;
			
			m_debug.DebugLog("Test", "古い記録"+i+" = " + m_Record[i][0] + ":" + m_Record[i][1]
					 + " type = " + m_Record[i][2]);
		}
	}
	
	/**
	 * onDestroy()
	 * 
	 * コンストラクタや
	 * 必要そうな開放処理などを押し込めた
	 * 関数
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// バナー広告処理を開放
		m_MyBanner.dealloc();

		// ランキングレイアウト解放
		for (int i = 0; i < RANKING_LENGTH; i++)
		{
			// The rank rows are cleared without null checks because onCreate fills all five. The
			// container layouts are then emptied from the innermost out to the base.
			m_RankLayout[i].removeAllViews();
		}
		// ボタン設置用レイアウト解放
		if (m_ButtonLayout != null)
		{
			m_ButtonLayout.removeAllViews();
		}
		// コンテンツレイアウト解放
		if (m_ContentLayout != null)
		{
			m_ContentLayout.removeAllViews();
		}
		// 全体のレイアウト解放
		if (m_BaseLayout != null)
		{
			m_BaseLayout.removeAllViews();
		}
	}
}
