/*
 * Hosts the spirograph drawing surface. Strokes go into an offscreen white bitmap through mCanvas,
 * and onDraw copies that bitmap to the screen before drawing the gear tools over it. drawType
 * picks the tool set: types 0 and 1 use the big gear with the small gear rolling against it, and
 * type 1 also shows a horizontal gear above the big gear. Type 2 replaces both with a gear rolling
 * along a centre track. Touches go to the active gear, which is handed mCanvas, and moving the big
 * gear recomputes the small gear and clears its points.
 */
package com.lorreza.spirograph.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorreza.spirograph.bean.BigGearBean;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.gear.BigGear;
import com.lorreza.spirograph.gear.CenterHorizalGear;
import com.lorreza.spirograph.gear.SmallGear;
import com.lorreza.spirograph.gear.SmallGearHorizal;
import com.lorreza.spirograph.gear.TopHorizalGear;
import com.lorreza.spirograph.gear.TwoArcGear;
import com.lorreza.spirograph.util.UiUtil;

import java.io.File;

public class DrawView extends View implements BigGear.BigGearCallback {


    Paint imgPaint = new Paint();
    int mSWidth;
    int mSHeight;
    /**
     * Offscreen bitmap holding the drawing; mCanvas is pointed at it each time it is replaced,
     * which happens when the view size changes or a file is loaded.
     */
    Bitmap mBitmap;
    Canvas mCanvas;
    BigGear bigGear;
    SmallGear smallGear;
    TopHorizalGear topHorizalGear;
    TwoArcGear twoArcGear;
    CenterHorizalGear centerHorizalGear;
    SmallGearHorizal smallGearHorizal;
    Context context;
    boolean isShowTool = true;
    private float gearHeight;
    /**
     * Holds 0, 1 or 2; onDraw and onTouchEvent show what each type draws and handles.
     */
    private int drawType = 0;

    public DrawView(Context context) {
        super(context);
        common(context);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * Selecting the current type again toggles back to 0: with type 1 active, setDrawType(1) gives
     * 0 and setDrawType(2) gives 2.
     */
    public void setDrawType(int type) {
        if (type == drawType) {
            drawType = 0;
        } else {
            drawType = type;
        }
        bigGear.setCenterXY(drawType);
        computeSmallGearInfo();
        smallGear.clearPoints();
        invalidate();
    }

    public boolean isShowTool() {
        return isShowTool;
    }

    public void setShowTool(boolean showTool) {
        isShowTool = showTool;
    }

    public void setPaintColor(int color) {
        smallGear.setmColor(color);
        smallGearHorizal.setmColor(color);
        invalidate();
    }

    public int getPaintColor() {
        return smallGear.getmColor();
    }

    public void recycle() {
        UiUtil.clearBmp(mBitmap);
        topHorizalGear.recycle();
        bigGear.recycle();
        smallGear.recycle();
        twoArcGear.recycle();
        centerHorizalGear.recycle();
        smallGearHorizal.recycle();
    }

    public void initGearInfo(GearBean gearBean) {
        smallGear.setGearBean(gearBean);
        smallGearHorizal.setGearBean(gearBean);
    }

    public void initBigGearInfo(BigGearBean bigGearBean) {
        bigGear.setBigGearBean(bigGearBean);
        initData();
        smallGear.clearPoints();
        // The top gear sits at the top of the big gear's outer rect. Its height is 2 × gearHeight
        // when the big gear's draw type is 0, and gearHeight otherwise.
        topHorizalGear.initHorizalGearInfo(mSWidth, bigGear.getDrawType() == 0 ? gearHeight * 2 : gearHeight, bigGear.getOutBitDrawRect().top);
    }

    /**
     * Message 0 draws one step of the small gear into the bitmap and then re-sends itself.
     * Automatic drawing therefore keeps running on the looper of the thread that built the view
     * until stopAutoDraw removes the pending message.
     */
    Handler autoDrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    smallGear.startDraw(null, mCanvas, true);
                    invalidate();
                    sendEmptyMessage(0);
                    break;
            }
        }
    };

    /**
     * Gears are built before initBigGearInfo because it uses them. At that point the view is
     * unmeasured, so initData reads 0 × 0 and skips layout, and the first bitmap takes the screen
     * size from getScreenWH instead.
     */
    private void common(Context context) {
        this.context = context;
        gearHeight = UiUtil.dp2px(context, 5);
        bigGear = new BigGear(this);
        smallGear = new SmallGear(context, this, bigGear);
        topHorizalGear = new TopHorizalGear();
        twoArcGear = new TwoArcGear(bigGear);
        centerHorizalGear = new CenterHorizalGear();
        smallGearHorizal = new SmallGearHorizal(context, this);
        smallGearHorizal.setGearBean(smallGear.getGearBean());
        initBigGearInfo(bigGear.getBigGearBean());
        getScreenWH(context);
        // 准备画布
        mCanvas = new Canvas();
        mBitmap = UiUtil.getBitmap(mSWidth, mSHeight, Color.WHITE);
        mCanvas.setBitmap(mBitmap);
    }

    public void setCanvas(String path){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoded as mutable so mCanvas can draw on it; Canvas.setBitmap throws for an immutable
        // bitmap.
        opt.inMutable = true;
        opt.inJustDecodeBounds = false;
        File file = new File(path);
        Log.i("xcf","------------------file.exists():"+file.exists());
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        // The old bitmap is freed only after the new one is decoded; a file that does not decode
        // leaves the canvas as it was.
        if (bitmap == null) {
            return;
        }
        UiUtil.clearBmp(mBitmap);
        mBitmap = bitmap;
        mCanvas.setBitmap(mBitmap);
        invalidate();
    }

    // 初始化
    private void initData() {
        // 获取自定义view的宽高
        mSWidth = getMeasuredWidth();
        mSHeight = getMeasuredHeight();
        bigGear.setmSWH(mSWidth, mSHeight);
        if (mSWidth != 0 && mSHeight != 0) {
            bigGear.setCenterXY(drawType);
            bigGear.refreshOutDrawRect();
            centerHorizalGear.initHorizalGearInfo(mSWidth, mSHeight, bigGear.getBigRadius());
            computeSmallGearInfo();
            twoArcGear.refreshRectf();
        }

    }

    public void moveLeft() {
        // Each step moves the big gear by gearHeight + 0.3 px, for example 10.3 px when 5 dp
        // converts to 10 px. moveRefresh then rebuilds the small gear around the new centre.
        bigGear.centerX -= (gearHeight + 0.3);
        moveRefresh();
    }

    public void moveRight() {
        bigGear.centerX += (gearHeight + 0.3);
        moveRefresh();
    }

    public void moveUp() {
        bigGear.centerY -= (gearHeight + 0.3);
        moveRefresh();
    }

    public void moveDown() {
        bigGear.centerY += (gearHeight + 0.3);
        moveRefresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gears are laid out again on every measure pass. The bitmap is replaced only when its
        // size differs from the view's, and a replacement starts white, so the drawing made so far
        // is lost.
        initData();
        if (mSWidth != 0 && mSHeight != 0) {
            // 准备画布
            if (UiUtil.isBitmapNotNull(mBitmap)) {
                if (mBitmap.getWidth() != mSWidth || mBitmap.getHeight() != mSHeight) {
                    // 创建画布
                    createBitAndSet();
                }
            } else {
                createBitAndSet();
            }

        }

    }

    private void createBitAndSet() {
        UiUtil.clearBmp(mBitmap);
        mBitmap = UiUtil.getBitmap(mSWidth, mSHeight, Color.WHITE);
        mCanvas.setBitmap(mBitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing goes down first, so the gear tools are painted over it on the screen canvas
        // and never enter the saved bitmap.
        canvas.drawBitmap(mBitmap, 0, 0, imgPaint);
        if (isShowTool()) {
            // The outer rect is refreshed before the top gear reads its top edge.
            bigGear.refreshOutDrawRect();
            if (drawType == 1) {
                topHorizalGear.initHorizalGearInfo(mSWidth, bigGear.getDrawType() == 0 ? gearHeight * 2 : gearHeight, bigGear.getOutBitDrawRect().top);
                topHorizalGear.onDraw(canvas);
            }
            // Type 2 rolls its own gear round the centre track in place of the big and small gear.
            if (drawType == 2) {
                centerHorizalGear.onDraw(canvas);
                smallGearHorizal.onDraw(canvas, getPaintColor());
            } else {
                bigGear.onDraw(canvas);
                smallGear.onDraw(canvas, getPaintColor());
            }
        }

    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Type 2 sends every touch to the track gear. Otherwise the big gear sees the event first,
        // and the small gear gets it only when the big gear does not take it. Returning true keeps
        // the view receiving the rest of the gesture.
        if (drawType == 2) {
            smallGearHorizal.onTouchEvent(event, mCanvas);
        } else if (!bigGear.onTouchEvent(event)) {
            smallGear.onTouchEvent(event, mCanvas);
        }
        invalidate();
        return true;
    }

    /**
     * Shared by the four move methods: the small gear is recomputed for the new centre and its old
     * points are dropped.
     */
    @Override
    public void moveRefresh() {
        computeSmallGearInfo();
        smallGear.clearPoints();
        invalidate();
    }

    public void initShader() {
        smallGear.initShader();
    }


    @Override
    public void bigGearMoveUp() {

    }

    /**
     * The track gear shares the small gear's GearBean, so in type 2 it is placed back at the start
     * of the track to put the bean's holes on it again.
     */
    public void computeSmallGearInfo() {
        smallGear.computeSmallGearInfo();
        if (drawType == 2) {
            smallGearHorizal.setCenterHorizalGear(centerHorizalGear);
        }
    }

    public void startAutoDraw() {
        autoDrawHandler.sendEmptyMessage(0);
    }

    /**
     * Removing the pending message 0 breaks the self-posting loop in autoDrawHandler.
     */
    public void stopAutoDraw() {
        autoDrawHandler.removeMessages(0);
    }

    // 得到手机的屏幕宽高
    private void getScreenWH(Context context) {
        // Full display size, used for the first bitmap before onMeasure supplies the view's real
        // size.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void clear() {
        // Erases the existing bitmap in place rather than replacing it, and clears the stored
        // points of both rolling gears.
        mBitmap.eraseColor(Color.WHITE);
        smallGear.clearPoints();
        smallGearHorizal.clearPoints();
        invalidate();
    }


}
