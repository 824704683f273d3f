// Stand-in for the Android Image Cropper library's crop screen (not served here): it hands
// poliCommanUtil.img_cut back uncropped as the crop, so the editor's onResume adds it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.os.Bundle;

import com.garrofen.technology.fencyphotosuit.maker.code.poliUtil;

public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poliUtil.flag = true;
        finish();
    }
}
