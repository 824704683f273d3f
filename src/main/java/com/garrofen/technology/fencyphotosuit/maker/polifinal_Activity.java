/*
 * Edits one photo and saves it as a JPEG. The photo comes from the shared
 * poliCommanUtil.final_bitmap and is shown as the background of a drawing layout. On top of it the
 * user can place emoji or image stickers and a styled, draggable text, and can apply one of six
 * preset filters picked from a thumbnail strip. Stickers are added to a content root view and
 * tracked in a list; before a new selection is set, the current one is cleared, so one sticker is
 * marked as in edit at a time. Results from other screens arrive either through
 * poliCommanUtil.img_cut, picked up in onResume, or through onActivityResult. Text colour and font
 * choice live on the application object, so they persist between text dialogs.
 */
package com.garrofen.technology.fencyphotosuit.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrofen.technology.fencyphotosuit.maker.code.poliCommanUtil;
import com.garrofen.technology.fencyphotosuit.maker.code.poliUtil;
import com.garrofen.technology.fencyphotosuit.maker.code.policolorpicker.poliliveColorPickerDialog;
import com.garrofen.technology.fencyphotosuit.maker.code.polifilter.polThumbnailCallback;
import com.garrofen.technology.fencyphotosuit.maker.code.polifilter.poliThumbnailItem;
import com.garrofen.technology.fencyphotosuit.maker.code.polifilter.poliThumbnailsAdapter;
import com.garrofen.technology.fencyphotosuit.maker.code.polifilter.poliThumbnailsManager;
import com.garrofen.technology.fencyphotosuit.maker.code.polifolder.polifoldActivity;
import com.garrofen.technology.fencyphotosuit.maker.code.poliview.liveAutoResizeTextView;
import com.garrofen.technology.fencyphotosuit.maker.code.poliview.poliStickerView;
import com.garrofen.technology.fencyphotosuit.maker.code.poliview.poliStickerViewimage;
import com.myandroid.views.MultiTouchListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The thumbnail adapter receives this activity as its polThumbnailCallback, so a tap on a filter
 * thumbnail comes back through onThumbnailClick.
 */
public class polifinal_Activity extends AppCompatActivity implements polThumbnailCallback {

    private poliStickerViewimage ersmcutimageview;
    ImageView erstext;
    FrameLayout livefrotext;
    liveAutoResizeTextView livemTv_text;
    boolean ersvishalstate = false;
    /**
     * Font asset names. The spinner adapter is built from this array and the stored spinner
     * position indexes it, so every position the spinner can report is a valid index here.
     */
    String[] style = {"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf"};
    EditText et_view;
    Spinner livemSpinner_text_style;
    ImageButton livemIbtn_color_text;
    poliliveGlobal livemGlobal;
    Typeface tf;

    ImageView ersimgaftsave;
    private ImageView placeHolderImageView;

    private RecyclerView thumbListView;
    private Activity activity;
    private InterstitialAd mInterstitialAd;

    private InterstitialAd interstitialAd;
    int index = 0;

    static {
        // Runs once when the class is first initialised, before any instance exists; if the
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError at that point.
        System.loadLibrary("NativeImageProcessor");
    }

    public void setCurrentEffect(int effect) {
        ersmCurrentEffect = effect;
    }

    Bitmap erseffectbitmap = null;

    RelativeLayout ersgpephotosort;

    ImageView ersigsave, ersimgshare;
    HorizontalScrollView ershvemoji;

    /**
     * Collapses the emoji row; the emoji button calls it before showing the row, and the save
     * button calls it before flattening the layout.
     */
    public void hideall() {
        ershvemoji.setVisibility(View.GONE);
    }

    /**
     * The file a gallery pick is copied into, so the image can be decoded and its EXIF orientation
     * read from a real path.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    ImageView ersemoji;
    RelativeLayout ersrelAllDraw;
    private ImageView ersivreset;
    private Effect ersmEffect;
    private EffectContext ersmEffectContext;
    /**
     * Texture handles for applyEffect: index 0 is the input texture and index 1 receives the
     * output.
     */
    private int[] ersmTextures = new int[2];
    private int ersmImageWidth;
    private int ersmImageHeight;
    private RelativeLayout ersmContentRootView;
    int ersmCurrentEffect;
    private File ersmFileTemp;
    private ArrayList<View> ersmViews;

    private View ersmAddSticker;

    /**
     * Gates InterstitialAdListener from showing an ad when one loads; onBackPressed clears it.
     */
    private boolean intaddmob = true;
    private boolean mInitialized = false;

    @Override
    protected void onResume() {
        // The bitmap is consumed only when poliUtil.flag is set; img_cut is nulled and the flag is
        // reset, so one result adds exactly one sticker even if the activity resumes again. Any
        // exception is swallowed and the activity resumes normally.
        try {
            if (poliUtil.flag) {
                if (poliCommanUtil.img_cut != null) {
                    // img_cut holds a Bitmap (onActivityResult assigns it from orignal), so this
                    // calls the Bitmap overload of addStickerView.
                    addStickerView(poliCommanUtil.img_cut);
                    poliCommanUtil.img_cut = null;
                }

                poliUtil.flag = false;
            }

        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        activity = this;
        // Walks the whole inflated tree from the content root so every TextView in the layout gets
        // the app font.
        final View contentView = findViewById(android.R.id.content);
        overrideFonts(this, contentView);

        tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // Starts loading straight away, so an ad may already be ready when the user taps Share.
        requestNewInterstitial();

        livemGlobal = (poliliveGlobal) getApplication();

        // Uses external storage when it is mounted and falls back to app-private storage, so a
        // temp path always exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ersmFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            ersmFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // The text overlay is created in code and hosted by frame_txt; Reset replaces it with a
        // fresh empty instance.
        livemTv_text = new liveAutoResizeTextView(getApplicationContext());
        livefrotext = findViewById(R.id.frame_txt);

        livefrotext.addView(livemTv_text);

        ersmCurrentEffect = 0;
        ersrelAllDraw = findViewById(R.id.relAllDraw);
        // The photo must already be in poliCommanUtil.final_bitmap when this activity starts; the
        // thumbnail builder, onThumbnailClick and Reset read the same bitmap.
        ersrelAllDraw.setBackgroundDrawable(new BitmapDrawable(poliCommanUtil.final_bitmap));
        ersgpephotosort = findViewById(R.id.photosortr);
        ersigsave = findViewById(R.id.imgChSave);
        ersimgshare = findViewById(R.id.imgChShare);
        ershvemoji = findViewById(R.id.hvemoji);
        ersimgaftsave = findViewById(R.id.imgAfterSave);

        ersigsave.setOnClickListener(new SaveClickListener());
        ersimgshare.setOnClickListener(new ShareClickListener());
        ersivreset = findViewById(R.id.ivreset);
        ersivreset.setOnClickListener(new ResetClickListener());
        ersmContentRootView = findViewById(R.id.relForSave);
        ersemoji = findViewById(R.id.ivemoji);
        erstext = findViewById(R.id.ivtext);
        ersemoji.setOnClickListener(new EmojiClickListener());
        // Stickers in stacking order: onTop moves an entry to the end, so the last element is
        // treated as the top one.
        ersmViews = new ArrayList<View>();
        erstext.setOnClickListener(new TextClickListener());

        // Builds the filter thumbnail strip; its bitmap work is posted, so it runs after onCreate
        // returns.
        initUIWidgets();

    }

    private void requestNewInterstitial() {

        // The addTestDevice entries make those devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B64711945EC3737BEB140C7C7DFAC380")
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Every override only forwards to super. ShareClickListener later replaces this listener,
        // and each call here installs it again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }

    /**
     * Returns the editor to the plain photo: clears edit marks, replaces the text with an empty
     * one, drops all stickers from the root view and restores the unfiltered background.
     */
    class ResetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Either selection may still be null if no sticker of that kind was added; the
            // resulting exception is ignored so the reset continues.
            try {
                ersmCurrentView.setenable(false);
                ersmcutimageview.setenable(false);
            } catch (Exception e) {

            }
            livefrotext.removeAllViews();
            livemTv_text = new liveAutoResizeTextView(getApplicationContext());
            livemTv_text.setText("");
            livefrotext.addView(livemTv_text);
            // removeAllViews also detaches the text frame, so it is added back and ends up as the
            // only child; every sticker view is removed with the rest.
            ersmContentRootView.removeAllViews();
            ersmContentRootView.addView(livefrotext);

            erseffectbitmap = null;
            // setBackground exists from API 16 on; older devices use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ersrelAllDraw.setBackground(new BitmapDrawable(poliCommanUtil.final_bitmap));

            else
                ersrelAllDraw.setBackgroundDrawable(new BitmapDrawable(poliCommanUtil.final_bitmap));
        }
    }

    class EmojiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Toggles the emoji row: hidden shows it, anything else hides it.
            if (ershvemoji.getVisibility() == View.GONE) {
                hideall();
                ershvemoji.setVisibility(View.VISIBLE);

            } else {
                ershvemoji.setVisibility(View.GONE);

            }

        }
    }

    class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            addtxt(v);
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // With an ad ready, navigation waits until the ad is closed, and the next ad is
            // requested at that moment. Without a loaded ad, the folder screen opens at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        startActivity(new Intent(polifinal_Activity.this, polifoldActivity.class));
                    }
                });

            } else
                startActivity(new Intent(polifinal_Activity.this, polifoldActivity.class));
        }

    }

    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            hideall();
            generateBitmap();

        }
    }

    /**
     * Opens the text editor dialog. It is prefilled with the current text, and the colour button
     * and spinner use the colour and font stored on livemGlobal. OK applies colour, font and
     * trimmed text; Cancel leaves the text as it was. The dialog cannot be dismissed by back or an
     * outside touch because it is not cancelable.
     */
    public void addtxt(View v) {
        final Dialog livedialog = new Dialog(this);
        livedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        livedialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        livedialog.setContentView(R.layout.livetext_custom_dialog);
        livedialog.setCancelable(false);

        et_view = livedialog.findViewById(R.id.et_view);
        // Prefills with the existing text, trimmed, so editing starts from what is shown on the
        // photo.
        et_view.setText(livemTv_text.getText().toString().trim());
        livedialog.setTitle(R.string.text_appe);
        livedialog.show();

        livemSpinner_text_style = livedialog
                .findViewById(R.id.spinner_text_style);
        livemIbtn_color_text = livedialog
                .findViewById(R.id.ibtn_color_text);
        MyAdapter adapter = new MyAdapter(this,
                R.layout.livespinner_row, style);

        livemSpinner_text_style.setAdapter(adapter);
        livemSpinner_text_style
                .setOnItemSelectedListener(new TextStyleSelectedListener());
        // The button shows the colour chosen last; the picker updates both the button and
        // livemGlobal.
        livemIbtn_color_text.setBackgroundColor(livemGlobal.getColor());
        livemIbtn_color_text.setOnClickListener(new TextColorClickListener());
        Button btnok = livedialog.findViewById(R.id.btn_ok);
        Button btncancel = livedialog.findViewById(R.id.btn_cancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                livedialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                livemTv_text.setTextColor(livemGlobal.getColor());
                // The font is picked by the position last recorded by TextStyleSelectedListener,
                // e.g. position 2 loads asset 3.ttf.
                livemTv_text.setTypeface(Typeface.createFromAsset(getAssets(),
                        style[livemGlobal.getPosition()]));
                livemTv_text.setText(et_view.getText().toString().trim());
                livedialog.dismiss();

            }
        });
        // These two calls run every time the dialog opens, even if it is later cancelled; they
        // reset the size and attach a new drag/scale touch handler.
        livemTv_text.setTextSize(100.0f);
        livemTv_text.setOnTouchListener(new MultiTouchListener());

    }

    class TextColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            showColorPickerDialog();
        }
    }

    /**
     * Records the chosen font position on the application object; the dialog's OK handler reads it
     * back.
     */
    class TextStyleSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            livemGlobal.setPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The picker starts from the stored colour. A selection updates the button and livemGlobal
     * right away, but the text itself only changes when OK is pressed.
     */
    public void showColorPickerDialog() {
        poliliveColorPickerDialog mColorPickerDialog = new poliliveColorPickerDialog(this, livemGlobal.getColor(),
                new poliliveColorPickerDialog.OnColorSelectedListener() {

                    public void onColorSelected(int color) {

                        livemIbtn_color_text.setBackgroundColor(color);
                        livemGlobal.setColor(color);
                    }

                });
        mColorPickerDialog.show();
    }

    /**
     * Spinner adapter that shows the same hint string in each font, so the list previews the
     * typefaces instead of the file names.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context,

                         int textViewResourceId, String[] objects) {

            super(context, textViewResourceId, objects);

        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            // The dropdown and the closed spinner share one row builder, so both show the font
            // preview.
            return getCustomView(position, convertView, parent);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);

        }

        // Builds a row previewing the font at this position
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            // convertView is not reused, so each call inflates a fresh row and loads the font file
            // from assets again.
            LayoutInflater inflater = getLayoutInflater();

            View row = inflater.inflate(R.layout.livespinner_row, parent, false);

            TextView label = row.findViewById(R.id.textView1);

            label.setText(R.string.suit_editor_hit_txt);

            label.setTypeface(Typeface.createFromAsset(getAssets(),
                    style[position]));

            return row;

        }
    }

    private void initUIWidgets() {
        thumbListView = findViewById(R.id.thumbnails);
        initHorizontalList();
    }

    private void initHorizontalList() {
        // A horizontal strip starting at the first item; setHasFixedSize lets the RecyclerView
        // skip re-measuring itself when the adapter content changes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);
        bindDataToAdapter();
    }

    /**
     * The Handler is created on the main thread in onCreate, so the posted work runs later on that
     * same thread, after the activity finishes creating. It builds six thumbnails, one unfiltered
     * and five with preset filters, and installs the adapter with this activity as the click
     * callback.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                // All six items share one scaled copy, forced to 640 by 640 whatever the aspect
                // ratio; a 1080 by 1920 photo, for example, is squashed into a square.
                Bitmap thumbImage = Bitmap.createScaledBitmap(poliCommanUtil.final_bitmap, 640, 640, false);

                poliThumbnailItem t1 = new poliThumbnailItem();
                poliThumbnailItem t2 = new poliThumbnailItem();
                poliThumbnailItem t3 = new poliThumbnailItem();
                poliThumbnailItem t4 = new poliThumbnailItem();
                poliThumbnailItem t5 = new poliThumbnailItem();
                poliThumbnailItem t6 = new poliThumbnailItem();

                t1.image = thumbImage;
                t2.image = thumbImage;
                t3.image = thumbImage;
                t4.image = thumbImage;
                t5.image = thumbImage;
                t6.image = thumbImage;


                // The manager is used through static calls, so clearing first stops a second run
                // from appending a second set of six.
                poliThumbnailsManager.clearThumbs();
                // the original without any filter
                poliThumbnailsManager.addThumb(t1);


                t2.filter = SampleFilters.getStarLitFilter();
                poliThumbnailsManager.addThumb(t2);


                t3.filter = SampleFilters.getBlueMessFilter();
                poliThumbnailsManager.addThumb(t3);

                t4.filter = SampleFilters.getAweStruckVibeFilter();
                poliThumbnailsManager.addThumb(t4);


                t5.filter = SampleFilters.getLimeStutterFilter();
                poliThumbnailsManager.addThumb(t5);


                t6.filter = SampleFilters.getNightWhisperFilter();
                poliThumbnailsManager.addThumb(t6);


                // Each thumbnail's filter is applied here, producing the list the adapter shows.
                List<poliThumbnailItem> thumbs = poliThumbnailsManager.processThumbs(context);

                // activity was set to this in onCreate, so the cast always succeeds.
                poliThumbnailsAdapter adapter = new poliThumbnailsAdapter(thumbs, (polThumbnailCallback) activity);

                thumbListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };

        handler.post(r);
    }


    /**
     * Each tap re-scales the untouched final_bitmap to 640 by 640 and filters that copy. Filters
     * therefore never stack: picking a second one replaces the first. The filtered square becomes
     * the layout background and is stretched to the layout size when drawn and saved.
     */
    @Override
    public void onThumbnailClick(Filter filter) {

        Bitmap thumbImage = Bitmap.createScaledBitmap(poliCommanUtil.final_bitmap,
                640,
                640,
                false);

        Bitmap bit = filter.processFilter(thumbImage);

        Drawable d = new BitmapDrawable(bit);

        ersrelAllDraw.setBackgroundDrawable(d);
    }

    /**
     * Depth-first walk: groups recurse into their children, and leaf TextViews (buttons included)
     * get the app font. Every TextView loads the font asset separately. Any exception, such as a
     * missing asset, is swallowed, so the screen still opens with default fonts.
     */
    private void overrideFonts(final Context context, final View v) {

        try {

            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView)
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
        } catch (Exception e) {
        }

    }

    /**
     * Adds an emoji sticker from a drawable resource id, as passed by setemoji.
     */
    private void addStickerView(final int res) {

        final poliStickerView ersstickerView = new poliStickerView(this);
        ersstickerView.setImageResource(res);

        // Clears the image sticker's edit mark; setCurrentEdit at the end also clears the previous
        // poliStickerView selection.
        if (ersmcutimageview != null) {
            ersmcutimageview.setInEdit(false);
        }

        // Delete removes the sticker from both the tracking list and the view tree. Edit moves the
        // selection to the tapped sticker. Top moves it to the end of the list.
        ersstickerView.setOperationListener(new poliStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                ersmViews.remove(ersstickerView);
                ersmContentRootView.removeView(ersstickerView);


            }

            @Override
            public void onEdit(poliStickerView poliStickerView) {
                if (ersmcutimageview != null) {
                    ersmcutimageview.setInEdit(false);
                }
                ersmCurrentView.setInEdit(false);
                ersmCurrentView = poliStickerView;
                ersmCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(poliStickerView poliStickerView) {
                // If the sticker is already last, the list is left as is. Otherwise it is moved to
                // the end: with [A, B, C], onTop(A) gives [B, C, A]. Only the list order changes
                // here.
                int position = ersmViews.indexOf(poliStickerView);
                if (position == ersmViews.size() - 1) {
                    return;
                }
                poliStickerView stickerTemp = (poliStickerView) ersmViews.remove(position);
                ersmViews.add(ersmViews.size(), stickerTemp);
            }
        });

        // The sticker fills the whole root, so it draws itself and handles touches anywhere on the
        // photo.
        ersmContentRootView.addView(ersstickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ersmViews.add(ersstickerView);

        setCurrentEdit(ersstickerView);
    }


    /**
     * Same flow as addStickerView, but for a poliStickerViewimage, whose selection is held in
     * ersmcutimageview instead of ersmCurrentView.
     */
    private void addStickerViewimage(final Bitmap bitmap) {

        final poliStickerViewimage ersstickerView = new poliStickerViewimage(this);
        ersstickerView.setBitmap(bitmap);

        if (ersmcutimageview != null) {
            ersmcutimageview.setInEdit(false);
        }

        ersstickerView.setOperationListener(new poliStickerViewimage.OperationListener() {
            @Override
            public void onDeleteClick() {
                ersmViews.remove(ersstickerView);
                ersmContentRootView.removeView(ersstickerView);


            }

            @Override
            public void onEdit(poliStickerViewimage poliStickerView) {
                if (ersmCurrentView != null) {
                    ersmCurrentView.setInEdit(false);
                }
                // ersmcutimageview is non-null here for the same reason: setCurrentEditImage set it
                // when this image sticker was added.
                ersmcutimageview.setInEdit(false);
                ersmcutimageview = poliStickerView;
                ersmcutimageview.setInEdit(true);


            }

            @Override
            public void onTop(poliStickerViewimage poliStickerView) {
                int position = ersmViews.indexOf(poliStickerView);
                if (position == ersmViews.size() - 1) {
                    return;
                }
                poliStickerViewimage stickerTemp = (poliStickerViewimage) ersmViews.remove(position);
                ersmViews.add(ersmViews.size(), stickerTemp);
            }
        });

        ersmContentRootView.addView(ersstickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ersmViews.add(ersstickerView);

        setCurrentEditImage(ersstickerView);
    }

    /**
     * Bitmap overload used by onResume for a bitmap handed over through poliCommanUtil.img_cut;
     * otherwise identical to the resource variant.
     */
    private void addStickerView(final Bitmap bitmap) {

        final poliStickerView ersstickerView = new poliStickerView(this);
        ersstickerView.setBitmap(bitmap);

        if (ersmcutimageview != null) {
            ersmcutimageview.setInEdit(false);
        }

        ersstickerView.setOperationListener(new poliStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                ersmViews.remove(ersstickerView);
                ersmContentRootView.removeView(ersstickerView);


            }

            @Override
            public void onEdit(poliStickerView poliStickerView) {
                if (ersmcutimageview != null) {
                    ersmcutimageview.setInEdit(false);
                }
                ersmCurrentView.setInEdit(false);
                ersmCurrentView = poliStickerView;
                ersmCurrentView.setInEdit(true);


            }

            @Override
            public void onTop(poliStickerView poliStickerView) {
                int position = ersmViews.indexOf(poliStickerView);
                if (position == ersmViews.size() - 1) {
                    return;
                }
                poliStickerView stickerTemp = (poliStickerView) ersmViews.remove(position);
                ersmViews.add(ersmViews.size(), stickerTemp);
            }
        });

        ersmContentRootView.addView(ersstickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ersmViews.add(ersstickerView);

        setCurrentEdit(ersstickerView);
    }

    /**
     * The poliStickerView currently marked in edit; it stays null until the first such sticker is
     * added.
     */
    private poliStickerView ersmCurrentView;

    /**
     * Clears both kinds of selection before marking the new sticker, so afterwards only this
     * sticker is in edit.
     */
    private void setCurrentEdit(poliStickerView ersstickerView) {
        if (ersmCurrentView != null) {
            ersmCurrentView.setInEdit(false);
        }

        if (ersmcutimageview != null) {
            ersmcutimageview.setInEdit(false);
        }

        ersmCurrentView = ersstickerView;

        ersmCurrentView.setInEdit(true);
    }

    /**
     * Mirror of setCurrentEdit for image stickers; the selection ends up in ersmcutimageview.
     */
    private void setCurrentEditImage(poliStickerViewimage ersstickerView) {
        if (ersmCurrentView != null) {
            ersmCurrentView.setInEdit(false);
        }

        if (ersmcutimageview != null) {
            ersmcutimageview.setInEdit(false);
        }

        ersmcutimageview = ersstickerView;
        ersmcutimageview.setInEdit(true);
    }


    /**
     * Flattens the whole drawing layout (filtered background, stickers and text) into a JPEG. Edit
     * marks are cleared first, and each clear sits in its own try, so a null selection of one kind
     * does not stop the other or the save.
     */
    private void generateBitmap() {

        try {
            ersmCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ersmcutimageview.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The first save fixes the file name to the current timestamp (pattern yyyyMMdd_HHmmss).
        // Later saves in this activity reuse that name, so they overwrite the same file instead of
        // creating new ones.
        if (erssavephotoname.length() <= 0) {
            erssavephotoname = timestamp;
        } else timestamp = erssavephotoname;
        File myDir = new File("/sdcard/" + getString(R.string.app_name));
        File file = new File(myDir, timestamp + ".jpg");
        // mkdirs does nothing if the folder exists; its result is not checked, and a write failure
        // shows up as an exception in the try below.
        myDir.mkdirs();

        // The layout must have a nonzero size, which holds once it is on screen; createBitmap
        // rejects a zero width or height with an exception outside the try.
        Bitmap bitmap = Bitmap.createBitmap(ersrelAllDraw.getWidth(), ersrelAllDraw.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ersrelAllDraw.draw(canvas);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 into memory first, then written in one call; JPEG stores no alpha, so
        // transparent areas are flattened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes.toByteArray());
            fos.close();
            // The toast appears only when the whole write succeeds; any failure just prints a
            // stack trace.
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The name chosen by the first save; generateBitmap and writeBitmap both read and set it.
     */
    private String erssavephotoname = "";

    /**
     * Like generateBitmap but draws only ersmContentRootView and returns the bitmap instead of
     * writing it.
     */
    private Bitmap generateContentBitmap() {
        try {
            ersmCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ersmcutimageview.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(ersmContentRootView.getWidth(), ersmContentRootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ersmContentRootView.draw(canvas);

        return bitmap;
    }

    /**
     * Writes a given bitmap with the same naming, folder and JPEG settings as generateBitmap.
     */
    private void writeBitmap(Bitmap bitmap) {


        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (erssavephotoname.length() <= 0) {
            erssavephotoname = timestamp;
        } else timestamp = erssavephotoname;
        File myDir = new File("/sdcard/" + getString(R.string.app_name));
        File file = new File(myDir, timestamp + ".jpg");
        myDir.mkdirs();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes.toByteArray());
            fos.close();
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private View mAddBubble;

    /**
     * Its public View-parameter signature matches the android:onClick form. Each of the 50 emoji
     * ids maps to the matching drawable; an id not listed adds nothing.
     */
    public void setemoji(View view) {
        switch (view.getId()) {
            case R.id.viv1:
                addStickerView(R.drawable.bmpemoji1);
                break;
            case R.id.viv2:
                addStickerView(R.drawable.bmpemoji2);
                break;
            case R.id.viv3:
                addStickerView(R.drawable.bmpemoji3);
                break;
            case R.id.viv4:
                addStickerView(R.drawable.bmpemoji4);
                break;
            case R.id.viv5:
                addStickerView(R.drawable.bmpemoji5);
                break;
            case R.id.viv6:
                addStickerView(R.drawable.bmpemoji6);
                break;
            case R.id.viv7:
                addStickerView(R.drawable.bmpemoji7);
                break;
            case R.id.viv8:
                addStickerView(R.drawable.bmpemoji8);
                break;
            case R.id.viv9:
                addStickerView(R.drawable.bmpemoji9);
                break;
            case R.id.viv10:
                addStickerView(R.drawable.bmpemoji10);
                break;
            case R.id.viv11:
                addStickerView(R.drawable.bmpemoji11);
                break;
            case R.id.viv12:
                addStickerView(R.drawable.bmpemoji12);
                break;
            case R.id.viv13:
                addStickerView(R.drawable.bmpemoji13);
                break;
            case R.id.viv14:
                addStickerView(R.drawable.bmpemoji14);
                break;
            case R.id.viv15:
                addStickerView(R.drawable.bmpemoji15);
                break;
            case R.id.viv16:
                addStickerView(R.drawable.bmpemoji16);
                break;
            case R.id.viv17:
                addStickerView(R.drawable.bmpemoji17);
                break;
            case R.id.viv18:
                addStickerView(R.drawable.bmpemoji18);
                break;
            case R.id.viv19:
                addStickerView(R.drawable.bmpemoji19);
                break;
            case R.id.viv20:
                addStickerView(R.drawable.bmpemoji20);
                break;
            case R.id.viv21:
                addStickerView(R.drawable.bmpemoji21);
                break;
            case R.id.viv22:
                addStickerView(R.drawable.bmpemoji22);
                break;
            case R.id.viv23:
                addStickerView(R.drawable.bmpemoji23);
                break;
            case R.id.viv24:
                addStickerView(R.drawable.bmpemoji24);
                break;
            case R.id.viv25:
                addStickerView(R.drawable.bmpemoji25);
                break;
            case R.id.viv26:
                addStickerView(R.drawable.bmpemoji26);
                break;
            case R.id.viv27:
                addStickerView(R.drawable.bmpemoji27);
                break;
            case R.id.viv28:
                addStickerView(R.drawable.bmpemoji28);
                break;
            case R.id.viv29:
                addStickerView(R.drawable.bmpemoji29);
                break;
            case R.id.viv30:
                addStickerView(R.drawable.bmpemoji30);
                break;
            case R.id.viv31:
                addStickerView(R.drawable.bmpemoji31);
                break;
            case R.id.viv32:
                addStickerView(R.drawable.bmpemoji32);
                break;
            case R.id.viv33:
                addStickerView(R.drawable.bmpemoji33);
                break;
            case R.id.viv34:
                addStickerView(R.drawable.bmpemoji34);
                break;
            case R.id.viv35:
                addStickerView(R.drawable.bmpemoji35);
                break;
            case R.id.viv36:
                addStickerView(R.drawable.bmpemoji36);
                break;
            case R.id.viv37:
                addStickerView(R.drawable.bmpemoji37);
                break;
            case R.id.viv38:
                addStickerView(R.drawable.bmpemoji38);
                break;
            case R.id.viv39:
                addStickerView(R.drawable.bmpemoji39);
                break;
            case R.id.viv40:
                addStickerView(R.drawable.bmpemoji40);
                break;
            case R.id.viv41:
                addStickerView(R.drawable.bmpemoji41);
                break;

            case R.id.viv42:
                addStickerView(R.drawable.bmpemoji42);
                break;
            case R.id.viv43:
                addStickerView(R.drawable.bmpemoji43);
                break;
            case R.id.viv44:
                addStickerView(R.drawable.bmpemoji44);
                break;
            case R.id.viv45:
                addStickerView(R.drawable.bmpemoji45);
                break;
            case R.id.viv46:
                addStickerView(R.drawable.bmpemoji46);
                break;
            case R.id.viv47:
                addStickerView(R.drawable.bmpemoji47);
                break;
            case R.id.viv48:
                addStickerView(R.drawable.bmpemoji48);
                break;
            case R.id.viv49:
                addStickerView(R.drawable.bmpemoji49);
                break;
            case R.id.viv50:
                addStickerView(R.drawable.bmpemoji50);
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Cleared before finishing, so an ad that finishes loading afterwards is not shown by
        // InterstitialAdListener.
        intaddmob = false;
        finish();
        super.onBackPressed();


    }


    private static final int GALLERY_CODE = 201;

    private volatile boolean saveFrame;

    /**
     * Handles three results. GALLERY_CODE copies the picked image to the temp file, decodes it
     * upright and opens the crop screen. Request code 2 decodes a fixed file and opens the crop
     * screen. Request code 1 sets the picked image as the content root background. Every RESULT_OK
     * case returns after the switch; only a non-OK result reaches the final switch.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK) {
            try {
                InputStream inputStream = getContentResolver().
                        openInputStream(data.getData());
                FileOutputStream fileOutputStream =
                        new FileOutputStream(ersmFileTemp);
                // Copying to a file lets orignal pass a real path to ExifInterface. Both streams
                // are closed here; any failure, including a null data intent, shows the
                // open_failed toast.
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
                // onResume adds this bitmap as a sticker once poliUtil.flag is set.
                poliCommanUtil.img_cut = orignal(ersmFileTemp.getPath());
                startActivity(new Intent(this, CropImage.class));

            } catch (Exception ex) {
                Toast.makeText(this, R.string.open_failed, Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            poliCommanUtil.img_cut = orignal("/sdcard/Android/data/demo.jpg");

            startActivity(new Intent(this, CropImage.class));
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    try {
                        Uri imgUri = data.getData();

                        // resolve the picked image's file path
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // Resolves the content Uri to a file path through the MediaStore DATA
                        // column so BitmapFactory can decode it by path.
                        Cursor cursor = getContentResolver().query(
                                imgUri, filePath, null, null, null);

                        cursor.moveToFirst();

                        String path;
                        // finally closes the cursor even when the column lookup or getString
                        // throws; the outer catch then ignores the error.
                        try {
                            path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                        } finally {
                            cursor.close();
                        }
                        // Decoded at full resolution and stretched to the view as its background.
                        ersmContentRootView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                                BitmapFactory.decodeFile(path)));
                    } catch (Exception e) {
                    }
                }
                break;
            }
            return;
        }

        switch (requestCode) {
            case 1: {
                // a cancelled pick brings no data
                if (data == null) break;
                Uri imgUri = data.getData();
                // resolve the picked image's file path
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        imgUri, filePath, null, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                ersmContentRootView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        BitmapFactory.decodeFile(path)));
            }
            break;
        }
    }

    /**
     * Renders texture 0 into texture 1 with the current effect. It needs ersmEffect, the texture
     * handles and the image size set beforehand, with a GL context current.
     */
    private void applyEffect() {

        ersmEffect.apply(ersmTextures[0], ersmImageWidth, ersmImageHeight, ersmTextures[1]);
    }


    /**
     * Acts only while ersvishalstate is true. The update is posted to the main looper, so it may
     * be called from any thread. The flag is cleared once the image is shown, so each setting of
     * the flag yields one preview.
     */
    private void showSavedPreview(final Bitmap bitmap) {

        if (ersvishalstate) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    ersimgaftsave.setImageBitmap(bitmap);
                    ersvishalstate = false;

                }
            };
            mainHandler.post(myRunnable);


        }
    }


    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
     * must close both.
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Decodes the file and rotates it to match its EXIF orientation: 90, 180 and 270 rotate; every
     * other value, including undefined and mirrored ones, returns the bitmap as decoded. Any
     * exception also returns the unrotated bitmap, and a failed decode yields null.
     */
    public Bitmap orignal(final String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    return rotateImage(bitmap, 90, path);
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    return rotateImage(bitmap, 180, path);
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    return rotateImage(bitmap, 270, path);
                }
                default:
                    return bitmap;
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * The rotation is about the origin, but createBitmap with a matrix sizes the result to the
     * rotated bounds: a 4000 by 3000 source at 90 degrees gives 3000 by 4000. The true flag
     * smooths the resampling.
     */
    public static Bitmap rotateImage(Bitmap source, float angle, String img_path) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public void topBtnOnclick(final View v) {

    }

    /**
     * Shows interstitialAd as soon as it loads, but only while intaddmob is true and the ad
     * reports itself loaded.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            if (intaddmob) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }

    }


}
