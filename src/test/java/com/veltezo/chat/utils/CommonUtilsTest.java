package com.veltezo.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat helpers that private chats and picture sending rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jidIsReducedToUserIdAndBareAddress() {
        assertEquals(10086L, CommonUtils.getUserIdFromJID("10086@chat.example/android"));
        assertEquals(10086L, CommonUtils.getUserIdFromJID("10086@chat.example"));
        assertEquals("10086@chat.example", CommonUtils.removeResourceFromJID("10086@chat.example/android"));
        assertEquals("10086@chat.example", CommonUtils.removeResourceFromJID("10086@chat.example"));
    }

    @Test
    public void largeImageIsCompressedUnderItsLimits() throws Exception {
        File src = folder.newFile("large.jpg");
        BufferedImage image = new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", src);
        String dst = new File(folder.getRoot(), "out/small.jpg").getPath();
        final CountDownLatch done = new CountDownLatch(1);
        final String[] result = new String[1];
        // 60 KB is below what the first JPEG quality gives, so the quality has to come down.
        CommonUtils.compressBitmap(src.getPath(), dst, 800, 600, 60, new CompressImgThread.CompressImgCompletedListener() {
            @Override
            public void onCompressImageCompleted(boolean isSuccess, String fileName) {
                result[0] = isSuccess ? fileName : "failed";
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(dst, result[0]);
        assertTrue(new File(dst).length() <= 60 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dst, options);
        assertEquals(800, options.outWidth);
        assertEquals(533, options.outHeight);
    }
}
