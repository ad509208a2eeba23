package com.jalteVik.HiMaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalteVik.HiMaster.UI.Base.BaseApplication;
import com.jalteVik.HiMaster.models.BaseModel;
import com.jalteVik.HiMaster.models.bean.ClientStartBean;
import com.jalteVik.HiMaster.models.bean.EmojiBean;
import com.jalteVik.HiMaster.util.AssertUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stored client-start data and the emoji set kept in assets/face: face.json lists each image's
 * file name and its text code (such as "[微笑]"), which stands for the image in message text.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String FACE_DIR = "face/";
    private static final String FACE_LIST = FACE_DIR + "face.json";
    /** Three rows of seven, as the emoji pages show them. */
    private static final int FACES_PER_PAGE = 21;
    private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * The client-start reply that HttpManager.clientStarting stored; an empty model (code 0, no
     * data) when none is stored yet.
     */
    public static BaseModel<ClientStartBean> getClientStarting() {
        String json = SharedPreferencesUtil.getInstance().getString("clientStart", "");
        BaseModel<ClientStartBean> model = new Gson().fromJson(json,
                new TypeToken<BaseModel<ClientStartBean>>() {
                }.getType());
        return model != null ? model : new BaseModel<ClientStartBean>();
    }

    /**
     * Every emoji code in text that names a known emoji is shown as its image, 20sp square.
     */
    public static SpannableString replaceFace(String text) {
        SpannableString spannable = new SpannableString(text);
        Context context = BaseApplication.getInstance();
        int size = DimenUtils.sp2px(context, 20);
        Matcher matcher = FACE_CODE.matcher(text);
        while (matcher.find()) {
            EmojiBean emoji = findFace(matcher.group());
            if (emoji != null) {
                Bitmap bitmap = Bitmap.createScaledBitmap(getImageFromAssetsFile(emoji.getFileName(), true), size, size, true);
                spannable.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static EmojiBean findFace(String code) {
        for (List<EmojiBean> page : getAssetsFaceList()) {
            for (EmojiBean emoji : page) {
                if (code.equals(emoji.getText())) {
                    return emoji;
                }
            }
        }
        return null;
    }

    /**
     * The emoji set in pages of 21, read once and kept in BaseApplication.emojiBeans.
     */
    public static List<List<EmojiBean>> getAssetsFaceList() {
        if (BaseApplication.emojiBeans == null) {
            List<EmojiBean> all = new Gson().fromJson(AssertUtil.getFromAssets(FACE_LIST, BaseApplication.getInstance()),
                    new TypeToken<List<EmojiBean>>() {
                    }.getType());
            List<List<EmojiBean>> pages = new ArrayList<>();
            for (int i = 0; i < all.size(); i += FACES_PER_PAGE) {
                pages.add(new ArrayList<>(all.subList(i, Math.min(i + FACES_PER_PAGE, all.size()))));
            }
            BaseApplication.emojiBeans = pages;
        }
        return BaseApplication.emojiBeans;
    }

    /**
     * Decodes an image from assets; isFace names a file of the emoji folder. Null when it can't be
     * read.
     */
    public static Bitmap getImageFromAssetsFile(String fileName, boolean isFace) {
        String path = isFace ? FACE_DIR + fileName : fileName;
        try {
            InputStream in = BaseApplication.getInstance().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return null;
        }
    }
}
