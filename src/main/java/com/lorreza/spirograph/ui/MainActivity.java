/*
 * Runs the main drawing screen: it builds a colour palette grid, two gear lists and a row of
 * toolbar buttons, and wires each one to the DrawView that does the actual drawing. onCreate must
 * call initData before initView, because initData resets the static UiUtil flags and canAutoPlay
 * that the view code reads afterwards. Every handler assumes drawView was assigned in initView.
 * Child activities report back through two request codes: a share result unlocks auto-draw, and a
 * draft result restores a saved canvas together with its gear selections. Saving and sharing both
 * name their files after the current big and small gear positions.
 */
package com.lorreza.spirograph.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ad.DYVideoAdUtil;
import com.lorreza.spirograph.ad.YLHVideoAdUtil;
import com.lorreza.spirograph.adapter.BigGearAdapter;
import com.lorreza.spirograph.adapter.ColorAdapter;
import com.lorreza.spirograph.adapter.GearAdapter;
import com.lorreza.spirograph.bean.BigGearBean;
import com.lorreza.spirograph.bean.GearBean;
import com.lorreza.spirograph.constant.Constant;
import com.lorreza.spirograph.util.AdChangeFileUtil;
import com.lorreza.spirograph.util.AppMarketUtils;
import com.lorreza.spirograph.util.FileUtil;
import com.lorreza.spirograph.util.UiUtil;
import com.lorreza.spirograph.view.DrawView;
import com.lorreza.spirograph.view.SettingDialog;
import com.lorreza.spirograph.view.TwoButtonDialog;
import com.lorreza.spirograph.view.colorpick.ColorPickerDialog;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,SettingDialog.SettingCallback {
    /**
     * Palette shown in a 21-column grid. The last entry, ColorAdapter.MORE_COLOR, is never applied as a paint
     * colour: tapping it opens the colour picker instead. Keep that entry last and keep the grid's
     * 21 columns in step with this array's length.
     */
    private static final int[] color = {0xFFF05052,0xFFEF9D51,0xFFFEEF10,0xFF00858A,
                                        0xFF39C15F,0xFF4E90E7,0xFFFE9BF0,0xFFD4C921,
                                        0xFFFA9A5E,0xFF07A575,0xFF22BCE5,0xFFDB6800,
                                        0xFFB02E8D,0xFF0050A9,0xFF634128,0xFF26207A,
                                        0xFFCA0606,0xFF7D0000,0xFF6A005F,0xFF000000,
                                        ColorAdapter.MORE_COLOR};
    /**
     * Static, so it outlives this activity and is shared by all its instances; initData sets it to
     * false on every onCreate, and onActivityResult sets it to true after any return from the
     * share chooser, which lets the auto_draw button skip its gate.
     */
    public static boolean canAutoPlay = false;
    /**
     * Must differ from SHARE_REQUEST_CODE (1), because onActivityResult tells the two kinds of
     * result apart only by this code.
     */
    private static final int DRAFT_REQUEST_CODE = 0;

    private ImageView draw_clear;
    private ImageView draw_show_dismiss;
    private ImageView auto_draw;
    private ImageView draw_move_up;
    private ImageView draw_move_down;
    private ImageView draw_move_left;
    private ImageView draw_move_right;
    private ImageView horizal_icon1;
    private ImageView horizal_icon2;
    private GridView draw_select_color;
    private ListView draw_gear_list;
    private ListView draw_big_gear_list;
    private GearAdapter gearAdapter;
    private DrawView drawView;
    private ColorPickerDialog cpDialog;
    private BigGearAdapter bigGearAdapter;
    /**
     * Auto-draw toggle state; while it is true, auto_draw shows draw_play and a tap stops drawing.
     */
    private boolean isPlaying = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // drawView is assigned only in initView, so the null check covers a destroy that happens
        // before initView has run.
        if (drawView!=null) {
            drawView.recycle();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The privacy dialog that initData may open does not block, so initView still builds the
        // whole screen underneath it.
        initData();
        initView();
        AppMarketUtils.startCommentDialog(this);
    }

    private void initData() {
        // These UiUtil fields are static and survive earlier instances, so each new screen starts
        // from the same single-point drawing mode.
        UiUtil.singleColor = 0;
        UiUtil.isSinglePoint = true;
        UiUtil.isPointMode = true;
        canAutoPlay = false;
        // The flag defaults to false, so on first launch, and until the user agrees, every
        // onCreate shows the dialog.
        if(!MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET,false)){
            showSecretDialog();
        }
    }

    //显示隐私协议对话框
    private void showSecretDialog(){
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setShowAd(false);
        dialog.commonOperate(2, R.string.secret_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining the agreement closes the screen, so nothing can be used until the user
                // agrees.
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the agreement is stored before the dialog goes
                // away and later checks in initData see it.
                MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET,true).commit();
                dialog.dismiss();
                if(UiUtil.isMoreTwoDay1()) {
                    TTAdManagerFactory.getInstance(MainActivity.this).requestPermissionIfNecessary(MainActivity.this);
                }
            }
        });
        dialog.setBtnText(R.string.i_not_agree,R.string.i_agree);
        // Taps outside the dialog are ignored, so the user has to use one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void initView() {
        drawView = findViewById(R.id.drawView);
        // Clears the view once, before any palette, gear or button handler can touch it.
        drawView.clear();
        initColorView();
        initGearView();
        initImageView();
    }

    private void initImageView() {
        draw_clear = findViewById(R.id.draw_clear);
        draw_clear.setOnClickListener(this);
        draw_show_dismiss = findViewById(R.id.draw_show_dismiss);
        draw_show_dismiss.setOnClickListener(this);
        auto_draw = findViewById(R.id.auto_draw);
        auto_draw.setOnClickListener(this);
        findViewById(R.id.draw_save).setOnClickListener(this);
        draw_move_up = findViewById(R.id.draw_move_up);
        draw_move_up.setOnClickListener(this);
        draw_move_down = findViewById(R.id.draw_move_down);
        draw_move_down.setOnClickListener(this);
        draw_move_left = findViewById(R.id.draw_move_left);
        draw_move_left.setOnClickListener(this);
        draw_move_right = findViewById(R.id.draw_move_right);
        draw_move_right.setOnClickListener(this);

        horizal_icon1 = findViewById(R.id.horizal_icon1);
        horizal_icon1.setOnClickListener(this);
        horizal_icon2 = findViewById(R.id.horizal_icon2);
        horizal_icon2.setOnClickListener(this);
        // Reads drawView's draw type and toggles the four move arrows, so it must run after
        // drawView and all four arrows have been assigned above.
        setHorizalSelect();
    }

    /**
     * Returns the default display's width in physical pixels, taken from a freshly filled
     * DisplayMetrics.
     */
    private int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager=(WindowManager)getSystemService(Activity.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.widthPixels;
    }

    private void initColorView() {
        // Splits the available width into 21 cells after taking off 22 gutters of 6 dp each, using
        // integer division; for example, with a width of 1080 and 6 dp = 18 px, (1080 - 18*22) /
        // 21 = 684 / 21 = 32 px per cell.
        int colorSize = (MyApp.getBigSize() - UiUtil.dp2px(this, 3 * 2) * 22) / 21;
        draw_select_color = findViewById(R.id.draw_select_color);
        draw_select_color.setNumColumns(21);
        draw_select_color.setAdapter(new ColorAdapter(this,color,colorSize));
        draw_select_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the colour array directly, so the sentinel entry opens
                // the picker with no saved state, and every other entry becomes the paint colour.
                if(color[position]==ColorAdapter.MORE_COLOR){
                    showCPDialog(null,0);
                }else if(drawView!=null){
                    drawView.setPaintColor(color[position]);
                }
            }
        });
    }

    protected void showCPDialog(Bundle state, int mode) {
        // The picker starts from the current paint colour, and each change it reports is written
        // straight back into drawView.
        int inputColor = drawView.getPaintColor();
        cpDialog = new ColorPickerDialog(this, inputColor);
        cpDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            public void onColorChanged(int color) {
                drawView.setPaintColor(color);
            }

        });
        cpDialog.setAlphaSliderVisible(true);
        cpDialog.setHexValueEnabled(true);
        // State is restored only when a Bundle is given; the palette handler passes null, so the
        // picker opens fresh.
        if (state != null)
            cpDialog.onRestoreInstanceState(state);
        cpDialog.show();
    }

    private void initGearView() {
        draw_gear_list = findViewById(R.id.draw_gear_list);
        gearAdapter = new GearAdapter(this);
        draw_gear_list.setAdapter(gearAdapter);
        // Scrolls the list to the adapter's stored position, so the selected small gear is on
        // screen at start.
        draw_gear_list.setSelection(gearAdapter.getCurrPos());
        draw_gear_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
               changeSmallGear(position);
            }
        });
        draw_big_gear_list = findViewById(R.id.draw_big_gear_list);
        bigGearAdapter = new BigGearAdapter(this);
        draw_big_gear_list.setAdapter(bigGearAdapter);
        draw_big_gear_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                changeBigGear(position);
            }
        });
    }

    private void changeSmallGear(int position) {
        // Each small gear item is an int array of at least three values; initGearInfo must run
        // before computeSmallGearInfo so the computation uses the new gear, and the adapter is
        // then told to redraw its highlight.
        int[] gear = (int[]) gearAdapter.getItem(position);
        GearBean bean = new GearBean(gear[0],gear[1],gear[2]);
        drawView.initGearInfo(bean);
        drawView.computeSmallGearInfo();
        drawView.invalidate();
        gearAdapter.setCurrPos(position);
        gearAdapter.notifyDataSetChanged();
    }

    private void changeBigGear(int position) {
        int[] gear = (int[]) bigGearAdapter.getItem(position);
        // Big gear items carry four values; unlike the small gear, no extra compute step follows
        // initBigGearInfo before the redraw.
        BigGearBean bean = new BigGearBean(gear[0],gear[1],gear[2],gear[3]);
        drawView.initBigGearInfo(bean);
        drawView.invalidate();
        bigGearAdapter.setCurrPos(position);
        bigGearAdapter.notifyDataSetChanged();
    }

    private static final int SHARE_REQUEST_CODE = 1;

    private void showCommentDialog(){
        // Counts calls in "showcomment": the stored value goes 0→1→2; at 2, commentDialog writes
        // 1, but the write below then stores 3, so 3→4→5; from 5 on, every call also requests
        // permissions when isMoreTwoDay1 is true.
        int count = MyApp.mSettings.getInt("showcomment",0);
        if(count==2) {
            commentDialog();
        }else if(count>=5&&UiUtil.isMoreTwoDay1()){
            TTAdManagerFactory.getInstance(this).requestPermissionIfNecessary(this);
        }
        SharedPreferences.Editor editor = MyApp.mSettings.edit();
        count ++;
        editor.putInt("showcomment",count).commit();
    }

    public void commentDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.commonOperate(2, R.string.comment_str, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMarket(MainActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setBtnText(R.string.comment_cancel,R.string.comment_confirm);
        dialog.show();
        // Resets the counter to 1; when called from showCommentDialog, that caller's later write
        // replaces this value.
        MyApp.mSettings.edit().putInt("showcomment",1).commit();
    }

    public static void startMarket(Activity activity){
        // The market URI always points at this app's fixed package id.
        Uri uri = Uri.parse(String.format("market://details?id=%s", "com.lorreza.spirograph"));
        // Checking first means a device with no market app gets a toast instead of the
        // ActivityNotFoundException that startActivity throws when nothing can handle the intent.
        if(isIntentSafe(activity,uri)){
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this static helper launch from any Activity passed in, with the market
            // opening in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }else{
            Toast.makeText(activity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isIntentSafe(Activity activity,Uri uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(viewIntent,0);
        // True when at least one installed activity can handle ACTION_VIEW for the URI; an empty
        // list gives false.
        return activities.size() > 0;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here reach default and do nothing.
        switch (v.getId()){
            case R.id.horizal_icon1:
                // Changes the draw type first, because setHorizalSelect reads it back from
                // drawView to pick highlights and arrow visibility.
                drawView.setDrawType(1);
                setHorizalSelect();
                break;
            case R.id.horizal_icon2:
                drawView.setDrawType(2);
                setHorizalSelect();
                break;
            case R.id.draw_draft:
                Intent intent = new Intent(this,DraftActivity.class);
                startActivityForResult(intent,DRAFT_REQUEST_CODE);
                break;
            case R.id.draw_apprecommend:
                startActivity(new Intent(this,AppRecommend.class));
                break;
            case R.id.draw_save:
                // The file name is built from both gear positions, so a saved image records which
                // gears drew it.
                String fileName = UiUtil.createDraftName(this,bigGearAdapter.getCurrPos(),gearAdapter.getCurrPos());
                // Result 3 gives a success toast and 0 a failure toast; any other value shows
                // nothing.
                int result = UiUtil.saveBitmap(this,drawView.getBitmap(),fileName);
                try {
                    // Whatever saveBitmap returned, the file is added to MediaStore and a media
                    // scan is broadcast so galleries can list it; a FileNotFoundException from
                    // insertImage is only printed, and the toast below still follows the result.
                    String folderPath = UiUtil.getSdPath(this)+Constant.spiroPath;
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), folderPath+fileName, fileName, null);
                    Uri uri = Uri.fromFile(new File(folderPath, fileName));
                    Intent intentBC = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    this.sendBroadcast(intentBC);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (result==3){
                    Toast.makeText(this,R.string.save_success,Toast.LENGTH_SHORT).show();
                }else if(result==0){
                    Toast.makeText(this,R.string.save_failed,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.draw_clear:
                drawView.clear();
                break;
            case R.id.draw_show_dismiss:
                // Flips the tool visibility, sets the icon from the new state, then redraws so the
                // change shows.
                drawView.setShowTool(!drawView.isShowTool());
                if(drawView.isShowTool()){
                    draw_show_dismiss.setImageResource(R.drawable.draw_show);
                }else{
                    draw_show_dismiss.setImageResource(R.drawable.draw_dismiss);
                }
                drawView.invalidate();
                break;
            case R.id.auto_draw:
                // When auto-draw is not yet unlocked and UiUtil.isMoreTwoDay() is true, the tap
                // opens the unlock dialog instead of toggling playback.
                if((!canAutoPlay)&&UiUtil.isMoreTwoDay()){
                    showShareToast();
                }else {
                    if (isPlaying) {
                        isPlaying = false;
                        auto_draw.setImageResource(R.drawable.draw_pause);
                        drawView.stopAutoDraw();
                    } else {
                        isPlaying = true;
                        auto_draw.setImageResource(R.drawable.draw_play);
                        drawView.startAutoDraw();
                    }
                }
                break;
            case R.id.draw_move_up:
                drawView.moveUp();
                break;
            case R.id.draw_move_left:
                drawView.moveLeft();
                break;
            case R.id.draw_move_right:
                drawView.moveRight();
                break;
            case R.id.draw_move_down:
                drawView.moveDown();
                break;
            default:
                break;
        }
    }

    private void setHorizalSelect() {
        // Type 0 clears both highlights and hides the arrows; type 1 highlights the first icon and
        // shows the arrows; type 2 highlights the second icon and leaves the arrows' visibility as
        // it was.
        int type = drawView.getDrawType();
        switch (type){
            case 0:
                horizal_icon1.setBackgroundResource(R.color.transparent);
                horizal_icon2.setBackgroundResource(R.color.transparent);
                draw_move_left.setVisibility(View.INVISIBLE);
                draw_move_right.setVisibility(View.INVISIBLE);
                draw_move_up.setVisibility(View.INVISIBLE);
                draw_move_down.setVisibility(View.INVISIBLE);
                break;
            case 1:
                horizal_icon1.setBackgroundResource(R.drawable.shape_gear_board);
                horizal_icon2.setBackgroundResource(R.color.transparent);
                draw_move_left.setVisibility(View.VISIBLE);
                draw_move_right.setVisibility(View.VISIBLE);
                draw_move_up.setVisibility(View.VISIBLE);
                draw_move_down.setVisibility(View.VISIBLE);
                break;
            case 2:
                horizal_icon1.setBackgroundResource(R.color.transparent);
                horizal_icon2.setBackgroundResource(R.drawable.shape_gear_board);
                break;
            default:
                break;
        }
    }

    private void showShareToast() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        int strId = R.string.share_toast;
        // The value of getADStr(1) picks both the text and the confirm action: "2" uses
        // share_toast0 and shares, "0" and "1" load a video ad through one of two helpers, and any
        // other value only dismisses the dialog.
        if("2".equals(AdChangeFileUtil.getADStr(1))){
            strId = R.string.share_toast0;
        }
        dialog.commonOperate(2, strId, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(AdChangeFileUtil.getADStr(1))){
                    DYVideoAdUtil.loadVideoAd(MainActivity.this);
                }else if("1".equals(AdChangeFileUtil.getADStr(1))){
                    YLHVideoAdUtil ad = new YLHVideoAdUtil();
                    ad.getVideoAd(MainActivity.this);
                }else if("2".equals(AdChangeFileUtil.getADStr(1))){
                    shareForAutoDraw();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share chooser, whatever its result code, unlocks auto-draw until the
        // next onCreate resets canAutoPlay.
        if(requestCode==SHARE_REQUEST_CODE){
            canAutoPlay = true;
        }
        Log.i("xcf","-----------------resultCode:"+resultCode+",requestCode:"+requestCode);
        // Only a RESULT_OK draft result is applied: the canvas is loaded from "path", then the
        // small gear (default 11) is applied and scrolled into view, then the big gear (default
        // 2); the big gear list is not scrolled.
        if(resultCode==RESULT_OK&&requestCode==DRAFT_REQUEST_CODE){
            String path = data.getStringExtra("path");
            Log.i("xcf","-----------------path:"+path);
            drawView.setCanvas(path);
            int bigPos = data.getIntExtra("biggear",2);
            int smallPos = data.getIntExtra("smallgear",11);
            changeSmallGear(smallPos);
            draw_gear_list.setSelection(smallPos);
            changeBigGear(bigPos);
        }
    }

    /**
     * Public, void, with a single View parameter, which is the shape a layout's onClick attribute
     * needs; the dialog reports back through settingRefresh.
     */
    public void setting(View view) {
        SettingDialog dialog = new SettingDialog(this,this);
        dialog.show();
    }

    @Override
    public void settingRefresh() {
        // After a settings change, the small gear data and the shader are rebuilt before the
        // redraw, so the next frame uses the new settings.
        drawView.computeSmallGearInfo();
        drawView.initShader();
        drawView.invalidate();
    }

    public void shareForAutoDraw(){
        // The folder is created first so the bundled default_share.png has somewhere to be copied,
        // and the copy is then passed to the share chooser.
        String folderPath = UiUtil.getSdPath(this)+Constant.sharePath;
        FileUtil.mkDirs(folderPath);
        String fileName = "default_share.png";
        UiUtil.copyFile(this, "default_share.png", folderPath + fileName);
        systemShare(folderPath+fileName);
    }

    public void share(View view){
        String folderPath = UiUtil.getSdPath(this)+Constant.sharePath;
        // Shares a watermarked copy of the current drawing, named after the current gears, and
        // leaves drawView's own bitmap as it is.
        String fileName = UiUtil.createDraftName(this,bigGearAdapter.getCurrPos(),gearAdapter.getCurrPos());
        FileUtil.mkDirs(folderPath);
        createShareBitmap(folderPath,fileName);
        systemShare(folderPath+fileName);
    }

    //生成用来分享的图片
    private void createShareBitmap(String folderPath,String fileName) {
        // Draws the drawing onto an opaque white ARGB_8888 bitmap of the same size, so transparent
        // areas come out white in the saved PNG.
        Bitmap newbmp = Bitmap.createBitmap(drawView.getBitmap().getWidth(),drawView.getBitmap().getHeight(),Bitmap.Config.ARGB_8888);
        newbmp.eraseColor(Color.WHITE);
        Canvas tempCanvas = new Canvas(newbmp);
        tempCanvas.drawBitmap(drawView.getBitmap(),0,0,null);
        Bitmap codeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.water);
        Matrix matrix = new Matrix();
        // Scales the watermark to a quarter of the drawing's width; for example, a 1080 px drawing
        // and a 300 px watermark give 1080 / 4 / 300 = 0.9, a 270 px wide mark.
        float scale = drawView.getBitmap().getWidth()*1.0f/4/codeBitmap.getWidth();
        matrix.setScale(scale, scale);
        Bitmap tempBit = Bitmap.createBitmap(codeBitmap,0,0,codeBitmap.getWidth(),codeBitmap.getHeight(), matrix, true);
        int padding = UiUtil.dp2px(this,10);
        // Places the mark in the bottom-right corner with 10 dp padding; for example, a 1080x1920
        // drawing, a 270x90 mark and 30 px padding give left 780 and top 1800.
        int left = drawView.getBitmap().getWidth()-tempBit.getWidth()-padding;
        int top = drawView.getBitmap().getHeight()-tempBit.getHeight()-padding;
        tempCanvas.drawBitmap(tempBit,left,top,null);
        // The scaled and source watermark bitmaps are released once drawn, since only newbmp is
        // saved.
        UiUtil.clearBmp(tempBit);
        UiUtil.clearBmp(codeBitmap);
        UiUtil.saveBitmap(this,newbmp,folderPath,fileName,Bitmap.CompressFormat.PNG,100,true);
    }

    private void systemShare(String path){
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");
        Uri fileUri;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(MainActivity.this,"com.lorreza.spirograph.fileprovider",new File(path));
        }else{
            fileUri = Uri.fromFile(new File(path));
        }
        // The chooser receives both this text and the image stream, so targets that accept text
        // get it alongside the picture.
        String text = "全力万花尺,带你重拾儿时的美好记忆! 下载地址: http://download.example/apk/spirograph.apk";
        imageIntent.putExtra(Intent.EXTRA_TEXT, text);
        imageIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Started for result so that returning from the chooser reaches onActivityResult with
        // SHARE_REQUEST_CODE and unlocks auto-draw.
        startActivityForResult(Intent.createChooser(imageIntent,"分享到"), SHARE_REQUEST_CODE);
    }

    private void showShare(String imgPath) {
        // Opens the one-key share panel for the image at imgPath, with SSO turned off during
        // authorization and per-platform changes made by ShareContentCustomizeDemo.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(imgPath));
        oks.setImagePath(imgPath);
        oks.show(this);
    }

    /**
     * Share callback that sets the image path again only when the target platform's name equals
     * SinaWeibo.NAME; every other platform keeps the parameters the panel already has.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        String imgPath;
        public ShareContentCustomizeDemo(String imgPath) {
            this.imgPath = imgPath;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setImagePath(imgPath);
            }
        }
    }
}
