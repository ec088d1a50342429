package com.veltezo.imageengine;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeData;
import com.veltezo.app.processor.EmailRegisterVerifyCodeListener;
import com.veltezo.app.processor.EmailRegisterVerifyCodeProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With Fresco set up by the application, the reset screen's captcha view fetches the picture at its url. */
@RunWith(RobolectricTestRunner.class)
public class VeltezoImageViewTest {

    @Test
    public void captchaViewFetchesThePictureAtItsUrl() throws Exception {
        StandInApi.start();
        StandInApi.beginSession();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_reset_password);
        VeltezoImageView view = (VeltezoImageView) activity.findViewById(R.id.iv_verify_code);

        final List<String> urls = new ArrayList<String>();
        EmailRegisterVerifyCodeProcessor processor = new EmailRegisterVerifyCodeProcessor(activity);
        processor.registerListener(new EmailRegisterVerifyCodeListener() {
            @Override
            public void onGetEmailRegisterVerifyCodeSuccess(EmailRegisterVerifyCodeData data) {
                urls.add(data.imageUrl);
            }

            @Override
            public void onGetEmailRegisterVerifyCodeFailed() {
            }
        });
        processor.requestEmailRegisterVerifyCode(40, 100);
        await(() -> urls.size() == 1);
        final Uri uri = Uri.parse(urls.get(0));
        assertFalse(Fresco.getImagePipeline().isInDiskCacheSync(uri));

        // as the reset screen shows the captcha; Robolectric keeps the window hidden, so the view
        // is told it shows, as a visible window would tell it
        view.setVisibility(View.VISIBLE);
        view.onVisibilityAggregated(true);
        view.setImageURL(urls.get(0));
        await(() -> Fresco.getImagePipeline().isInDiskCacheSync(uri));

        // The listener form hears of the request it makes.
        final List<String> submitted = new ArrayList<String>();
        view.setImageURIWithListener(uri, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                submitted.add(id);
            }
        });
        await(() -> submitted.size() == 1);
    }
}
