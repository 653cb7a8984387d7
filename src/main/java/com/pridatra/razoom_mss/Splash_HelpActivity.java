/*
 * Shows a splash image, fades it out after a delay, then replaces it with a help image and an ad
 * banner. A tap on the help image opens GameTopActivity and finishes this activity. onCreate also
 * stores the display size in the MyIndex instance that RankingActivity reads its sizes from.
 * m_ClickFlag links the steps: the fade listener sets it, onClick only navigates once it is set,
 * and onStart restarts the fade while it is still false. The back key is swallowed here.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 *********************************************************************
 * スプラッシュ＆ヘルプアクティビティ
 *********************************************************************
 */
public class Splash_HelpActivity extends Activity implements OnClickListener
{
	// デバッグ用関数のポインタ
	private MyDebug m_debug = MyDebug.getInstance();
	// 各種定義値のポインタ
	private MyIndex m_Index = MyIndex.getInstance();
	
	//@see ベースとなるレイアウト
	private LinearLayout m_BaseLayout = null;
	
	//@see バナー広告をのせるレイアウト
	private FrameLayout m_BannerLayout = null;
	
	//@see 背景画像
	private ImageView m_BackImage = null;
	
	//@see スプラッシュ→ヘルプで画像が切り替わる為
	//これが切り替わったフラッグになる
	private boolean m_ClickFlag = false;
	
	//@see フェードが終了した時に切り替わる処理を呼ばないと
	//ダメだからその判定処理
	private AnimationListener m_FadeListener =
			new AnimationListener()
			{
				// Runs once the fade ends: it swaps in the help image, reveals the banner hidden
				// in onCreate, and sets m_ClickFlag so taps start navigating. Because fillAfter is
				// not set, the view returns to full opacity after the fade, so the help image is
				// visible.
				@Override
				public void onAnimationEnd(Animation anim)
				{
					// 画像の大きさを再設定
					LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					
					// ヘルプ画像に変更
					m_BackImage.setImageResource(R.drawable.help_back);
					
					m_BackImage.setLayoutParams(backParams);
					m_BannerLayout.setVisibility(View.VISIBLE);
					
					//Splash→Help切り替えたフラッグ
					m_ClickFlag = true;
				}

				@Override
				public void onAnimationRepeat(Animation anim){}

				@Override
				public void onAnimationStart(Animation anim){}
			};
	
	//@see MyBannerクラスの作成
	//@see(アドセットの処理をこのクラスで
	//		管理したかったのでポインタを作成)
	//ポインタ
	private MyBanner m_MyBanner = null;
	
	//@see フェードの開始時間(どのぐらいで切り替わり始めるか(ミリ秒))
	private static final int FADE_START_OFFSET = 3000;
	
	//@see フェードの実行時間(切り替わりにかかる時間（アニメーション）)
	private static final int FADE_DURATION_TIME = 1000;
	
	
	/**
	 * onCreate(Bundle savedInstanceState)
	 * 
	 * コンストラクタや
	 * 必要そうな初期化処理などを押し込めた
	 * 関数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//デバッグログ無効化
		m_debug.DebugType(false);
		
		//フルスクリーン指定
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title feature must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//画面サイズを取得
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		m_debug.DebugLog("Test", "WindowSize  w = " + display.getWidth() + " h = " + display.getHeight());
		// The size is stored before any layout work so that later screens can scale their views
		// from it.
		m_Index.setScreenSize(display.getWidth(), display.getHeight());

		//全体のレイアウトの作成・初期化
		m_BaseLayout = new LinearLayout(this.getApplicationContext());
		m_BaseLayout.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams baseparam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		m_BaseLayout.setOrientation(LinearLayout.VERTICAL);
		m_BaseLayout.setLayoutParams(baseparam);
		
		//全体のレイアウトをsetContentViewに指定。
		setContentView(m_BaseLayout);
		
		//クリック判定初期化
		m_ClickFlag = false;
		
		//バナー広告セット
		setBunner();
		//最初は広告非表示
		m_BannerLayout.setVisibility(View.GONE);
		
		// 背景画像設置
		m_BackImage = new ImageView(this.getApplicationContext());
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the image take the height left after the banner. While the banner is GONE,
		// that is the whole screen.
		backParams.weight = 1.0f;
		m_BackImage.setLayoutParams(backParams);
		m_BackImage.setImageResource(R.drawable.splash);
		m_BackImage.setScaleType(ScaleType.CENTER_INSIDE);
		// The listener is attached from the start, but onClick ignores taps until the fade has
		// finished.
		m_BackImage.setOnClickListener(this);
		
		//スプラッシュからヘルプへの切り替えに
		//フェードアウトのアニメーションを生成
		AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0);
		fadeout.setAnimationListener(m_FadeListener);	//リスナをセット
		fadeout.setStartOffset(FADE_START_OFFSET);			//アニメーションの待ち時間
		// The fade waits 3000 ms and then runs for 1000 ms, so the help image appears about 4 s
		// after the animation starts.
		fadeout.setDuration(FADE_DURATION_TIME);
		
		
		//アニメーションに切り替わる画像とかをセット
		m_BaseLayout.addView(m_BackImage);
		m_BackImage.startAnimation(fadeout);
	}
	
	/**
	 * onStart()
	 * 
	 * スプラッシュ・ヘルプ切り替え処理を生成する
	 * 関数
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// onStart also runs right after onCreate and whenever the activity becomes visible again.
		// While the help image is not shown yet, a fresh fade restarts the 4 s countdown; once the
		// flag is set, nothing restarts.
		if(m_ClickFlag == false)
		{
			//スプラッシュからヘルプへの切り替えに
			//フェードアウトのアニメーションを生成
			AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0);
			fadeout.setAnimationListener(m_FadeListener);
			fadeout.setStartOffset(FADE_START_OFFSET);
			fadeout.setDuration(FADE_DURATION_TIME);
			
			m_BackImage.startAnimation(fadeout);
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
		
		//バナー広告処理を開放
		m_MyBanner.dealloc();

		//背景画像を開放
		m_BackImage.setImageDrawable(null);
		// Resetting the flag means a recreated instance starts again in the splash state.
		m_ClickFlag = false;
		
		//バナーレイアウト解放
		if(m_BannerLayout != null)
		{
			m_BannerLayout.removeAllViews();
		}
		
		//全体のレイアウト解放
		if(m_BaseLayout != null)
		{
			m_BaseLayout.removeAllViews();
		}
	}
	
	/**
	 * startGamTopActivity()
	 * 
	 * ホーム画面のアクティビティに切り替える
	 * 関数
	 */
	public void startGamTopActivity()
	{
		Intent intent = new Intent(this,GameTopActivity.class);        
		startActivity(intent);
		// finish() closes this screen, so going back from the top screen does not return to the
		// splash.
		finish();
	}
	
	//@see(インターフェース実装)
	@Override
	public void onClick(View v) {
		m_debug.DebugLog("Test","Clickされました。");
		// Taps during the splash are ignored; only the help image leads on.
		if(m_ClickFlag)
		{
			startGamTopActivity();
		}
	}
	
	/**
	 * setBunner()
	 * 
	 * バナー広告の生成・設置をする（広告初期化）
	 */
	private void setBunner()
	{
		//まず、形だけ広告配置場所を作る
		m_BannerLayout = new FrameLayout(this.getApplicationContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
		(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);
		m_BannerLayout.setLayoutParams(param);
		m_BaseLayout.addView(m_BannerLayout);
		
		//フレームを用意
		m_MyBanner = new MyBanner(this.getApplicationContext(), this);
		
		//バナー初期化
		m_MyBanner.initialize(0);
		
		//広告配置場所に突っ込む
		m_BannerLayout.addView(m_MyBanner);
	}
	
	//@see(オーバーライドされたkeyイベントのクラス)
	// バックボタンを無効化
	@Override
	public boolean 	dispatchKeyEvent(KeyEvent event)
	{
		m_debug.DebugLog("Test","KeyCode : " + event.getKeyCode());
		// Returning true consumes both the down and up events of the back key, so it never closes
		// this activity. All other keys take the normal path.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// 「戻る」ボタンが押された場合の処理
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
