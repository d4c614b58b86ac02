/*
 * Runs the download module against the test server started in AppTest and checks the results in
 * its database tables, its save folder and its event bus messages. Image tasks go in through
 * DownloadInit.downloadManager.addImgTask and are read back through DBDownloadHelper, where a
 * finished task appears in the complete data and no longer in the download data. A single picture
 * is saved through DownloadPictureUtil and looked up in DBOldDownloadHelper. Each test polls with
 * waitFor, which runs the main looper until its condition holds.
 */
package com.vallanex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.library.db.DBOldDownloadHelper;
import com.github.library.tool.image.DownloadPictureUtil;
import com.vallanex.findimg.AppTest;
import com.vallanex.findimg.ApplicationData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/**
 * Downloads from the stand-in's image host: image tasks, their queue, and single pictures.
 */
public class DownloadManagerTest extends AppTest {

    /**
     * Records the what code of every EventBusMessage posted while registered; the list is
     * copy-on-write because EventBus's default mode calls the subscriber on the posting thread,
     * which need not be the test thread that reads it.
     */
    public static class Events {
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventBusMessage message) {
            seen.add(message.getWhat());
        }
    }

    /**
     * For example, image(1) gives baseUrl + "/img/1.png".
     */
    private String image(int n) {
        return server.baseUrl() + "/img/" + n + ".png";
    }

    @Test
    public void anImageTaskSavesEveryImageIntoItsFolderAndCompletes() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        DownloadInit.downloadManager.addImgTask(Arrays.asList(image(1), image(2), image(3)));
        // Both conditions are awaited so that the assertions below see the final event list and
        // the completed row together.
        waitFor(() -> !events.seen.isEmpty() && DBDownloadHelper.getInstance().getCompleteData().size() == 1);
        EventBus.getDefault().unregister(events);

        DownloadInfo task = DBDownloadHelper.getInstance().getCompleteData().get(0);
        // Saved files are named by their position in the task, counted from 0, not by their source
        // names: 1.png, 2.png and 3.png become 0.png, 1.png and 2.png. File.list gives no order,
        // so the names are sorted first.
        String[] files = new File(task.getFileSavePath()).list();
        Arrays.sort(files);
        assertArrayEquals(new String[]{"0.png", "1.png", "2.png"}, files);
        assertTrue(task.getFileSavePath().startsWith(SPUtils.getSavePath()));
        // Exactly one message is posted for the whole three-image task, and its what is 1101.
        assertEquals(Arrays.asList(1101), events.seen);
        assertTrue(DBDownloadHelper.getInstance().getDownloadData().isEmpty());
        // getIdByUrl maps the task's url back to its id, and a URL that was never added gives
        // null.
        assertEquals(task.getTaskId(), DBDownloadHelper.getInstance().getIdByUrl(task.getUrl()));
        assertNull(DBDownloadHelper.getInstance().getIdByUrl(image(4)));
    }

    @Test
    public void anImageTheHostDoesNotHaveFailsItsTaskAndSavesNothing() {
        // "none.png" is not a numbered image, so the host has nothing to return and the task must
        // end with status "error".
        DownloadInit.downloadManager.addImgTask(Arrays.asList(server.baseUrl() + "/img/none.png"));
        waitFor(() -> DBDownloadHelper.getInstance().getDownloadData().stream().anyMatch(t -> "error".equals(t.getStatus())));

        // get(0) is this task because AppTest's @Before dropped the database and no other task was
        // added.
        DownloadInfo task = DBDownloadHelper.getInstance().getDownloadData().get(0);
        assertEquals("文件下载失败", task.getFailedReason());
        // An empty array, not null, shows that the folder was created even though nothing was
        // saved in it.
        assertArrayEquals(new String[0], new File(task.getFileSavePath()).list());
        assertTrue(DBDownloadHelper.getInstance().getCompleteData().isEmpty());
    }

    @Test
    public void tasksBeyondTheLimitWaitForAFreeSlot() {
        // With one slot, the second and third tasks must queue; all three complete only if each
        // finished task frees the slot for the next.
        DownloadInit.appConfig.maxConcurrentTask = 1;
        for (int n = 10; n < 13; n++) {
            DownloadInit.downloadManager.addImgTask(Arrays.asList(image(n)));
        }
        waitFor(() -> DBDownloadHelper.getInstance().getCompleteData().size() == 3);
    }

    @Test
    public void aPictureIsSavedAndListedAsALocalDownload() {
        List<String> paths = new ArrayList<>();
        // The saved file's path comes back through the callback.
        DownloadPictureUtil.downloadPicture(ApplicationData.globalContext, image(9), paths::add);
        waitFor(() -> !paths.isEmpty());
        assertTrue(new File(paths.get(0)).length() > 0);
        // The saved path is checked through isStar in the old-download helper, which is where
        // local downloads are listed.
        assertTrue(DBOldDownloadHelper.getInstance().isStar(paths.get(0)));
    }
}
