/*
 * Exercises the chat's picture flows under Robolectric: a picked image saved as a favorite
 * emotion, an album photo compressed, previewed, uploaded and sent as a URL, and a group's
 * pictures paged and saved. Each test builds activities with Robolectric, passes them the picked
 * file through their shadows' result delivery, and polls with await while background work
 * finishes. setUp prepares the application and ChatStandIns before every test. photo() makes the
 * input JPEGs, and widths() reads back which pictures the pager holds.
 */
package com.veltezo.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ViewPagerAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.utils.EmotionUtils;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures in chat: picked, previewed, compressed and sent; a group's pictures browsed and saved. */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because the tests use it for permission grants, launch intents and
        // database access.
        app = RuntimeEnvironment.getApplication();
        ChatStandIns.start();
        // Closes the shared helper's database before the test uses it.
        ChatDatabaseHelper.getInstance(app).close();
    }

    @Test
    public void pictureAddedAsFavoriteEmotionIsScaledToItsSquare() throws Exception {
        // Granted before the chat is built, so reading the picked file URI is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent open = new Intent(app, PrivateChattingActivity.class).putExtra("jid", ChatStandIns.jid("20002"));
        PrivateChattingActivity chat = Robolectric.buildActivity(PrivateChattingActivity.class, open).setup().get();
        chat.findViewById(R.id.emotion_label).performClick();
        chat.findViewById(R.id.favoriteTab).performClick();
        // Lets the main looper run the tab switch, so the pager's current page exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) chat.findViewById(R.id.emoji_view_pager);
        // no favorites yet: the page holds the add button alone
        ((ViewGroup) ((ViewPagerAdapter) pager.getAdapter()).getViewAt(pager.getCurrentItem())).getChildAt(0)
                .findViewById(R.id.image).performClick();
        // The add button starts an activity for result; reusing its intent makes the delivered
        // result match that request.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(1200, 900))));

        // kept within a 60 dp square (60 px here), its sides in proportion
        await(() -> EmotionUtils.getFavoriteList(app).size() == 1);
        // With inJustDecodeBounds, decodeFile fills only the size fields and loads no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(EmotionUtils.getFavoriteList(app).get(0), bounds);
        // A 1200×900 picture fitted to a 60 square: the longer side sets the scale, 60/1200 =
        // 1/20, so 900 becomes 45.
        assertEquals(60, bounds.outWidth);
        assertEquals(45, bounds.outHeight);
    }

    @Test
    public void pickedPictureIsCompressedThenSentAsItsUploadedUrl() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatStandIns.connectApp();
        PacketCollector wang = ChatStandIns.inbox(ChatStandIns.peer("20002", ChatStandIns.wangSession));
        Intent open = new Intent(app, PrivateChattingActivity.class).putExtra("jid", ChatStandIns.jid("20002"));
        PrivateChattingActivity chat = Robolectric.buildActivity(PrivateChattingActivity.class, open).setup().get();
        File photo = photo(1200, 900);

        chat.findViewById(R.id.choose_from_album_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The album button must ask the system picker with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the preview shows the picture compressed under 600 KB
        ShadowActivity.IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
        // The confirm intent carries image_local_path, the compressed copy that the preview shows.
        ImageBrowseBeforeSendActivity preview = Robolectric.buildActivity(ImageBrowseBeforeSendActivity.class,
                confirm.intent).setup().get();
        // The preview decodes off the main thread, so the drawable appears only later.
        await(() -> preview.mPhotoView.getDrawable() != null);
        File compressed = new File(confirm.intent.getStringExtra("image_local_path"));
        // The limit is 600 × 1024 = 614400 bytes; the message shows both sizes if it fails.
        assertTrue(compressed.length() + " of " + photo.length(), compressed.length() <= 600 * 1024);
        // Compression lowers the byte count but keeps the pixel width of the 1200-wide original.
        assertEquals(1200, ((BitmapDrawable) preview.mPhotoView.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.tv_send).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result code and intent go back to the chat as the answer to the confirm
        // request.
        shadowOf(chat).receiveResult(confirm.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // uploaded, then its URL sent to the contact
        await(() -> chat.messages.get(chat.messages.size() - 1).sendStatus == 2);
        Message got = ChatStandIns.nextBody(wang);
        // Captures the content field of a msgType 1 body, which holds the picture's URL.
        Matcher content = Pattern.compile("\"msgType\":1,\"content\":\"([^\"]+)\"").matcher(got.getBody());
        assertTrue(got.getBody(), content.find());
        // The JSON body escapes each slash as \/, so the URL is unescaped before it is opened.
        String url = content.group(1).replace("\\/", "/");
        // Bytes downloaded from the URL must equal the compressed file, which shows the compressed
        // copy and not the original was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed.toPath()), in.readAllBytes());
        }
        assertEquals(url, chat.messages.get(chat.messages.size() - 1).msg.content);

        // tapped, it is browsed under the user's own name
        chat.mMsgAdapter.getView(chat.messages.size() - 1, null, chat.mPullRefreshListView)
                .findViewById(R.id.iv_picture_content).performClick();
        // The tap starts the browser through the application, so its intent is read from the
        // application's shadow.
        PrivateChatBrowsePictureActivity pictures = Robolectric.buildActivity(PrivateChatBrowsePictureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The pager tap comes before the footer is read; the footer must show the sender's own
        // display name.
        pictures.onPagerClick();
        assertEquals("Ming", pictures.footerName.getText().toString());
    }

    @Test
    public void picturesOfAGroupPagedFromTheTappedOneAndSaved() throws Exception {
        // Different widths let the pager's pages be told apart by the width of their bitmaps.
        File first = photo(40, 30);
        File second = photo(60, 40);
        ChatStandIns.wangPosts(first, 1, 0);
        ChatStandIns.wangPosts(second, 1, 0);
        Intent open = new Intent(app, NormalGroupChattingActivity.class).putExtra("group_id", "101");
        NormalGroupChattingActivity chat = Robolectric.buildActivity(NormalGroupChattingActivity.class, open).setup().get();
        // A picture message's msgKey equals the posted file's name, so this waits until the second
        // picture is the last row.
        await(() -> !chat.messages.isEmpty() && chat.messages.get(chat.messages.size() - 1).msg.msgKey.equals(second.getName()));
        // Counts every picture message (messageType 1) shown, since the browser pages over all of
        // them and not just the two posted here.
        int count = 0;
        for (ChatMessageWrapper shown : chat.messages) {
            count += shown.msg.messageType == 1 ? 1 : 0;
        }

        // the last row shown is the second picture: tapped, it opens the browser on that page
        ListView list = chat.mPullRefreshListView;
        View picture = null;
        // Walks the visible rows from the bottom up and stops at the first one holding a picture
        // view.
        for (int i = list.getChildCount() - 1; picture == null; i--) {
            picture = list.getChildAt(i).findViewById(R.id.iv_in_chat_msg_image);
        }
        picture.performClick();
        GroupChatBrowsePictureActivity pictures = Robolectric.buildActivity(GroupChatBrowsePictureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(count, pictures.viewPager.getAdapter().getCount());
        // Opened on the tapped picture, which is the last one, so its index is count - 1.
        assertEquals(count - 1, pictures.viewPager.getCurrentItem());
        // it and the one before show their picture, downloaded
        await(() -> pictures.progressBar.getVisibility() == View.GONE
                && widths(pictures.viewPager).equals(new HashSet<Integer>(Arrays.asList(40, 60))));
        pictures.onPagerClick();
        // On the last page the title reads position over total, e.g. "2/2" when two pictures are
        // shown.
        assertEquals(count + "/" + count, pictures.headerTitle.getText().toString());
        assertEquals("Fang", pictures.footerName.getText().toString());

        // saved: downloaded into the chat's pictures and kept as the message's local file
        pictures.findViewById(com.veltezo.app.ui.R.id.ll_title_bar_right).performClick();
        pictures.mBottomMenu.getContentView().findViewById(com.veltezo.app.ui.R.id.item1).performClick();
        // Waits for both the toast and the database record, since the save downloads the file
        // before recording its path.
        await(() -> ShadowToast.getLatestToast() != null
                && ChatDatabaseHelper.getInstance(app).getMediaMessageLocalPath(101, second.getName()) != null);
        String saved = ChatDatabaseHelper.getInstance(app).getMediaMessageLocalPath(101, second.getName());
        // The toast names the saved path, which is the same path the database keeps for that
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(saved));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(saved).toPath()));
    }

    /**
     * Pages whose drawable is not yet a BitmapDrawable count as width 0; a set ignores page order
     * and repeats.
     */
    private static Set<Integer> widths(ViewGroup pages) {
        Set<Integer> widths = new HashSet<Integer>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            Drawable shown = ((ImageView) pages.getChildAt(i)).getDrawable();
            widths.add(shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0);
        }
        return widths;
    }

    /** A JPEG of random pixels, which compresses badly. */
    private static File photo(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Seeded with the width, so photos of the same size get the same pixels on every run.
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha over a random 24-bit colour: opaque noise that JPEG cannot shrink well.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the file large.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
