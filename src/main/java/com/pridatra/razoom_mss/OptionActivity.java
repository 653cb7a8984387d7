/*
 * Builds a full-screen options screen entirely in code: a banner on top, then a background image
 * overlaid with a gallery of four images, a sound on/off button pair, a status image for the
 * selected entry and a bottom button. Pixel sizes are scaled from a 480-wide, 800-tall design,
 * with the height ratio computed on the screen height minus 64 over 736, plus hand-tuned overrides
 * for specific screen sizes. The gallery and the sound buttons write their choices into the shared
 * MyIndex singleton, which also supplies the screen size and the initial state. onDestroy releases
 * the banner and empties the view groups.
 */
package com.pridatra.razoom_mss;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class OptionActivity extends Activity {

	/**
	 * Root vertical layout. Its first child is the banner frame and its second is the background
	 * RelativeLayout, which holds everything else.
	 */
	private LinearLayout					m_BaseLayout		= null;
    private FrameLayout 					m_BannerLayout		= null; 
    private RelativeLayout					m_BackImageLayout	= null;
    private FrameLayout						m_ButtonLayout		= null;
    private LinearLayout					m_GalleryLinearLayout = null;
    private FrameLayout						m_GalleryFrameLayout = null;
    private LinearLayout					m_GalleryLayout		= null;
    private FrameLayout						m_StatusLayout		= null;

    private LayoutInflater					m_LayoutInflater	= null;


	private MyBanner				m_MyBanner			= null;
	private MyDebug 				m_debug				= MyDebug.getInstance();
	private MyIndex					m_Index				= MyIndex.getInstance();
	private MyButton				m_TopButton			= null;
	private ImageView				m_StatusImage		= null;
	private ImageView				m_LeftBtn = null;
	private ImageView				m_RightBtn = null;
    



    /**
     * Gallery images. A gallery position indexes this array and is also the value stored through
     * setCharacterNumber.
     */
    private Integer[] mImageIds = {
    		R.drawable.a35_a_00,
    		R.drawable.a35_b_00,
    		R.drawable.a35_c_00,
    		R.drawable.a35_d_00,
    };
    
    /**
     * Status images, parallel to mImageIds. The stored character number indexes this array
     * directly, so it needs at least as many entries as mImageIds.
     */
    private Integer[] mStatusImageIds = {
    		R.drawable.a35_za_00,
    		R.drawable.a35_zb_00,
    		R.drawable.a35_zc_00,
    		R.drawable.a35_zd_00,
    };

	/**
	 * Holds the last position passed to getView. It is written there and read immediately after.
	 */
	private int							m_PhotoCount	= 0;

	/**
	 * One listener serves both sound buttons. It tells them apart by comparing the view with
	 * m_RightBtn, so any other view counts as the left button. The right button turns sound off
	 * and the left turns it on, and each shows its own image while the other shows btn_dammy.
	 */
	private View.OnTouchListener m_soundListener = new View.OnTouchListener(){
      public boolean onTouch(View v, MotionEvent event) { //画像が触られた時
        if(event.getAction() == MotionEvent.ACTION_DOWN) { //ダウンだけを監視する
        	if( m_RightBtn == v ){
        		m_debug.DebugLog("Test", "RightButton 押しました！Sound 無し");  
        		m_Index.soundEnable(false);
        		m_RightBtn.setImageResource(R.drawable.btn_right);
        		m_LeftBtn.setImageResource(R.drawable.btn_dammy);
        	}else{
        		m_debug.DebugLog("Test", "LeftButton 押しました！Sound 有り");  
        		m_Index.soundEnable(true);
        		m_RightBtn.setImageResource(R.drawable.btn_dammy);
        		m_LeftBtn.setImageResource(R.drawable.btn_left);
        	}
        }
        return false; //falseを返すとタップの処理をallow（許可）／trueで無効（拒否するが）
      }

	}
	;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // requestWindowFeature must come before setContentView, as Android requires, so this pair
        // stays above that call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature( Window.FEATURE_NO_TITLE) ;
        
        
        
        m_BaseLayout = new LinearLayout(getApplicationContext());
        FrameLayout.LayoutParams bl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
																   FrameLayout.LayoutParams.FILL_PARENT);
        bl.gravity = Gravity.CENTER;
        m_BaseLayout.setLayoutParams(bl);
        m_BaseLayout.setBackgroundColor(Color.WHITE);

        m_BaseLayout.setOrientation( LinearLayout.VERTICAL );
        setContentView( m_BaseLayout );
        // Runs after setContentView, so the banner is added as the first child of m_BaseLayout and
        // sits above the background layout added next.
        setBunner();
        

        m_BackImageLayout = new RelativeLayout(getApplicationContext());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        		 															 LayoutParams.WRAP_CONTENT);
        m_BackImageLayout.setLayoutParams(ll);
        m_BaseLayout.addView(m_BackImageLayout);
 
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageResource( R.drawable.caracter_select_bg );
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        m_BackImageLayout.addView(imageView);
        
        
        m_LayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        m_GalleryLayout = (LinearLayout) m_LayoutInflater.inflate( R.layout.gallery_1, null);


        // Scale factors from the design size. For example, a 480x800 screen gives (800-64)/736 =
        // 1.0 and 480/480 = 1.0, while an 854-tall screen gives 790/736 ≈ 1.073 for height.
        float heiRatio = ((float)m_Index.getScreenHei()-64.0f)/736.0f;
        float widRatio = (float)m_Index.getScreenWid()/480.0f;

        
        m_GalleryLinearLayout = new LinearLayout(getApplicationContext());
        m_GalleryLinearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams galleryLL = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
        																		LayoutParams.WRAP_CONTENT);
        galleryLL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        m_GalleryLinearLayout.setLayoutParams(galleryLL);
        m_BackImageLayout.addView(m_GalleryLinearLayout);

        // Height of an empty spacer that pushes the gallery down over the background art. A
        // 480x800 screen takes the 161 branch, giving 161 px. A 640x960 screen matches no branch
        // and keeps 162 × (896/736 ≈ 1.217) ≈ 197 px.
        int dammyHei = (int)(162.0f*heiRatio);
        if( m_Index.getScreenHei() == 800 ){
        	dammyHei = (int)(161.0f*heiRatio);
        }else if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() != 640 ){
        	dammyHei = (int)(171.0f*heiRatio);
        }else if( m_Index.getScreenHei() == 854 ){
        	dammyHei = (int)(168.0f*heiRatio);
        }else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
        	dammyHei = (int)(175.0f*heiRatio);
        }
        
        ImageView galleryDammyImage = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams galleryDammyImageLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        																			   dammyHei);
        galleryDammyImageLp.weight = 1;
        galleryDammyImage.setLayoutParams(galleryDammyImageLp);
        m_GalleryLinearLayout.addView(galleryDammyImage);
        
        
        m_GalleryFrameLayout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams galleryFrameLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                																 LayoutParams.WRAP_CONTENT);
        galleryFrameLP.gravity = Gravity.CENTER;
        m_GalleryFrameLayout.setLayoutParams(galleryFrameLP);
        m_GalleryLinearLayout.addView(m_GalleryFrameLayout);
        // The gallery is found inside the inflated layout before that layout is placed into the
        // frame. Inflating with a null root drops the root's XML layout params.
        Gallery gallery = (Gallery)m_GalleryLayout.findViewById(R.id.gallery);
        m_GalleryFrameLayout.addView( m_GalleryLayout );
        
        // The gallery is sized at 280x88 design pixels, e.g. 280x88 px on 480x800.
        int galWid =(int)( 280.0f*widRatio);
        int galHei = (int)( 88.0f*heiRatio); 
        LinearLayout.LayoutParams galleryLP = new LinearLayout.LayoutParams(galWid, galHei);
        gallery.setLayoutParams(galleryLP);
        gallery.setAdapter( new ImageAdapter( this ) );
        
        // 選択時の処理
        gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener(){
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	Log.d("Test","Position:"+position);
        		m_Index.setCharacterNumber(position);
	        	if( m_StatusImage != null ){
	        		m_StatusImage.setImageResource(mStatusImageIds[m_Index.getCharacterNumber()]);
	        	}
        	}
        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
        
        // 選択状態を指定
        gallery.setSelection(m_Index.getCharacterNumber());
        gallery.setSpacing(0);

        // Adds the sound row to m_GalleryLinearLayout at this point. The vertical order is
        // therefore spacer, gallery frame, sound row, status image.
        setSoundButton();
        // Status image height. For example, 245 px on 800 tall, or 225 × 1.073 ≈ 241 px on 854
        // tall.
        int statusHei = (int)(245.0f*heiRatio);
        if( m_Index.getScreenHei() == 854 ){
        	statusHei = (int)(225.0f*heiRatio);
        }else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
        	statusHei = (int)(180.0f*heiRatio);
        }
        
        int statusWid = (int)(360.0f*widRatio);
        m_StatusImage = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams statusIL = new LinearLayout.LayoutParams(statusWid,
        																	   statusHei);
        statusIL.gravity = Gravity.CENTER;
        statusIL.topMargin = (int)(5.0f*heiRatio);
        // On 960-tall screens that are not 640 wide, the margin shrinks from 5 to 1 design pixel.
        if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() != 640 ){
        	statusIL.topMargin = (int)(1.0f*heiRatio);
        }
        
        m_StatusImage.setLayoutParams(statusIL);
        m_StatusImage.setScaleType(ScaleType.CENTER_INSIDE);
        m_StatusImage.setImageResource(mStatusImageIds[m_Index.getCharacterNumber()]);
        m_GalleryLinearLayout.addView(m_StatusImage);
        
        
        

        
        // The cursor is added to the same FrameLayout after the gallery layout, so it is drawn
        // centered on top of the gallery.
        ImageView galleryCursor = new ImageView(getApplicationContext());
        galleryCursor.setBackgroundResource( R.drawable.a35_00_00 );
        galleryCursor.setScaleType(ScaleType.FIT_START);
        FrameLayout.LayoutParams galleryCursorLL = new FrameLayout.LayoutParams((int)(100.0f*widRatio),
        																			(int)(100.0f*heiRatio));
        galleryCursorLL.gravity = Gravity.CENTER;
        galleryCursor.setLayoutParams(galleryCursorLL);
        m_GalleryFrameLayout.addView(galleryCursor);
        
        
        
        m_ButtonLayout = new FrameLayout(getApplicationContext());
        RelativeLayout.LayoutParams topButtonLL = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
        																		LayoutParams.WRAP_CONTENT);
        // Pins the button frame to the bottom of the background layout. The extra top margin is
        // applied only on 800-tall screens.
        topButtonLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if( m_Index.getScreenHei() == 800 ){
        	topButtonLL.topMargin = (int)(84.0f*heiRatio);
        }
        
        m_debug.DebugLog("Test", "m_Index.getScreenHei()="+m_Index.getScreenHei());

        m_ButtonLayout.setLayoutParams(topButtonLL);
        m_BackImageLayout.addView(m_ButtonLayout);
        
        // Bottom button height, e.g. 91 px on 800 tall.
        int topHei = (int)(91.0f*heiRatio);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                																topHei);
        fl.gravity = Gravity.CENTER;
        m_TopButton = new MyButton( this, 8 );
        m_TopButton.setLayoutParams(fl);
        m_TopButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        m_TopButton.setResourceID( R.drawable.top_button_on, R.drawable.top_button_off );
        m_ButtonLayout.addView(m_TopButton);
        
    }

    /**
     * Supplies one ImageView per entry of mImageIds to the gallery.
     */
    public class ImageAdapter extends BaseAdapter{
    	int galleryitembackground;
    	private Context m_Context;
    	

    	public ImageAdapter(Context c) {
    		m_Context = c;
    	}
    	

    	public int getCount() {
    		return mImageIds.length;
    	}
    	

    	public Object getItem( int position ) {
    		return mImageIds[ position ];
    	}
    	

    	public long getItemId( int position ) {
    		return position;
    	}
    	

    	/**
    	 * Reuses convertView when the gallery passes one in, otherwise creates a new view. Either
    	 * way the image, scale type and size are reset for the position.
    	 */
    	public View getView( int position, View convertView, ViewGroup parent ) {

    		ImageView imageView = (ImageView)convertView;
    		if( imageView == null ) {
    			imageView = new ImageView( m_Context );
    		}

    		// getView always assigns m_PhotoCount from position here before reading it on the next
    		// line.
    		m_PhotoCount = position;

    		imageView.setImageResource( mImageIds[ m_PhotoCount ] );
    		imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );

    		
    		
            float heiRatio = ((float)m_Index.getScreenHei()-64.0f)/736.0f;
            // Item width uses a different base than onCreate: (width-64)/416. For example, 480
            // wide gives 1.0 and 94 px, while 720 wide gives 656/416 ≈ 1.577 and 148 px.
            float widRatio = ((float)m_Index.getScreenWid()-64.0f)/416.0f;
            int imgWid =(int)( 94.0f*widRatio);
            int imgHei = (int)( 100.0f*heiRatio); 
    		
    		Gallery.LayoutParams gp = new Gallery.LayoutParams(imgWid, imgHei);
    		imageView.setLayoutParams( gp );

    		return imageView;
    	}
    }

    

    /**
     * Builds the sound row: a frame holding a horizontal layout with an empty spacer followed by
     * the left and right buttons. It must run after m_GalleryLinearLayout exists, because it
     * appends to it. Because it creates m_LeftBtn and m_RightBtn, the listener can only be
     * triggered after this method.
     */
    private void setSoundButton() {
        FrameLayout f_Layout = new FrameLayout(getApplicationContext());
        
        
        float heiRatio = ((float)m_Index.getScreenHei()-64.0f)/736.0f;
        float widRatio = (float)m_Index.getScreenWid()/480.0f;
        
        
        
        // Row height, 91 design pixels. On 800 tall this gives 91 px; 960-tall screens not 640
        // wide use 85, and 720x1280 uses 86.
        int hei = (int)(91.0f*heiRatio);
        if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() != 640 ){
        	hei = (int)(85.0f*heiRatio);
        }else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
        	hei = (int)(86.0f*heiRatio);
        }
        
        
        // Width is the full screen width in raw pixels from MyIndex, not scaled.
        LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(m_Index.getScreenWid(), hei);
        fl.gravity = Gravity.TOP;
        
        // Gap above the row. On 800 tall it is 33 px; on 854 tall it is 29 × 1.073 ≈ 31 px.
        fl.topMargin = (int)(33.0f*heiRatio);
        if( m_Index.getScreenHei() == 1184 ){
        	fl.topMargin = (int)(35.0f*heiRatio);
        }else if( m_Index.getScreenHei() == 854 ){
        	fl.topMargin = (int)(29.0f*heiRatio);
        }else if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() == 640 ){
        	fl.topMargin = (int)(35.0f*heiRatio);
        }else if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() != 640 ){
        	fl.topMargin = (int)(30.0f*heiRatio);
        }else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
        	fl.topMargin = (int)(27.0f*heiRatio);
        }
        
        
        f_Layout.setLayoutParams(fl);
        m_GalleryLinearLayout.addView(f_Layout);
        
        
        
        LinearLayout l_Layout = new LinearLayout(getApplicationContext());
        l_Layout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(m_Index.getScreenWid(), hei);
        ll.gravity = Gravity.CENTER;
        
        
        l_Layout.setLayoutParams(ll);
        
        f_Layout.addView(l_Layout);

        
        // Spacer width that shifts the buttons right. On 480 wide it is 198 px, and on 640x960 it
        // is 202 × 1.333 ≈ 269 px.
        int dammyWid = (int)(198.0f*widRatio);
        if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() == 640 ){
        	dammyWid = (int)(202.0f*widRatio);
        }else if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() != 640 ){
        	dammyWid = (int)(199.0f*widRatio);
        }else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
        	dammyWid = (int)(202.0f*widRatio);
        }
        
        
        ImageView dammyImage = new ImageView(getApplicationContext());
        
        LinearLayout.LayoutParams beforeLL = new LinearLayout.LayoutParams(dammyWid, hei);
        beforeLL.gravity = Gravity.CENTER;
        
        
        dammyImage.setLayoutParams(beforeLL);
        l_Layout.addView(dammyImage);
        
        LinearLayout.LayoutParams leftbtnLP;


		
    	// Both buttons share this width and the row height, e.g. 100x91 px on 480x800.
    	int btnWid = (int)(100.0f*widRatio);
    	if( m_Index.getScreenHei() == 960 && m_Index.getScreenWid() == 640 ){
    		btnWid = (int)(90.0f*widRatio);
    	}else if( m_Index.getScreenWid() == 720 && m_Index.getScreenHei() == 1280 ){
    		btnWid = (int)(96.0f*widRatio);
    	}
        leftbtnLP = new LinearLayout.LayoutParams(btnWid, hei);
        m_debug.DebugLog("Test", "ボタンサイズ wid = "+btnWid+" hei = "+hei);
        leftbtnLP.gravity = Gravity.RIGHT;
        m_LeftBtn = new ImageView(getApplicationContext());
        m_LeftBtn.setScaleType(ScaleType.CENTER_CROP );

        m_LeftBtn.setOnTouchListener(m_soundListener);
        m_LeftBtn.setTag( Integer.valueOf(0) );

        m_LeftBtn.setLayoutParams(leftbtnLP);

        LinearLayout.LayoutParams rightbtnLP = new LinearLayout.LayoutParams(btnWid, hei);
        rightbtnLP.gravity = Gravity.LEFT;
        m_RightBtn = new ImageView(getApplicationContext());
        m_RightBtn.setScaleType(ScaleType.CENTER_CROP );
        
        m_RightBtn.setOnTouchListener(m_soundListener);
        m_RightBtn.setTag( Integer.valueOf(1) );
        
        m_RightBtn.setLayoutParams(rightbtnLP);
        
        // The initial images mirror the stored sound state, using the same pairing the touch
        // listener applies.
        if( m_Index.isSound() == true ){
    		m_LeftBtn.setImageResource(R.drawable.btn_left);
    		m_RightBtn.setImageResource(R.drawable.btn_dammy);
        }else{
    		m_LeftBtn.setImageResource(R.drawable.btn_dammy);
    		m_RightBtn.setImageResource(R.drawable.btn_right);
        }

        l_Layout.addView(m_LeftBtn);
        l_Layout.addView(m_RightBtn);
    }
    
  

    
    /**
     * Wraps the banner view in a full-width frame and appends it to m_BaseLayout. It needs
     * m_BaseLayout to exist, so it runs from onCreate after the root is created.
     */
    private void setBunner(){
    	m_BannerLayout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams ll
        	= new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,
        									 LayoutParams.WRAP_CONTENT );
        m_BannerLayout.setLayoutParams(ll);
        
        m_BaseLayout.addView( m_BannerLayout );
        
    	// バナーViewの生成
    	m_MyBanner = new MyBanner( getApplicationContext(), this );
    	m_MyBanner.initialize(0);
    	m_BannerLayout.addView( m_MyBanner );

    }
    
    public void onDestroy(){
    	super.onDestroy();

    	// m_MyBanner is set unconditionally by setBunner during onCreate, so it is dereferenced
    	// here without a null check.
    	m_MyBanner.dealloc();

    	// Children are cleared from the inner groups outward, ending with the root layout.
    	if( m_ButtonLayout != null ){
    		m_ButtonLayout.removeAllViews();
    	}

    	
    	if( m_BackImageLayout != null ){
    		m_BackImageLayout.removeAllViews();
    	}
    	
    	if( m_BannerLayout != null ){
    		m_BannerLayout.removeAllViews();
    	}
    	
    	if( m_BaseLayout != null ){
    		m_BaseLayout.removeAllViews();
    	}
    }
}
