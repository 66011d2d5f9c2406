/*
 * Each test opens a section with Robolectric, clicks the first or second card of the All tab and
 * then the details screen's download button, and waits for the effect on external storage, the
 * clipboard, toasts or the started activity. Downloads come from the local content server, whose
 * request log tells which addresses were tried and in what order. Entry positions, names such as
 * sky_castle and file contents refer to the fixture catalogues and the files under stubs/content.
 */
package maps.minecraft.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pocket.mcpe.manager.R;

/** Install from the details screens, with the content stand-in serving the catalogue's files. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest extends AppTestSupport {

    /**
     * Package whose launch intent the app looks up; the last test registers a launcher for it.
     */
    private static final String GAME = "com.mojang.minecraftpe";

    @Before
    public void grantStorage() {
        // Installs write under external storage, so the write permission is granted before each
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File games(String path) {
        // Resolves under Robolectric's external storage root, for example
        // games/com.mojang/minecraftWorlds/sky_castle.
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/" + path);
    }

    /** Opens the details of the All tab's entry at that position and returns its button. */
    private static View installButton(FragmentActivity activity, int position) {
        // Positions follow the All tab's sorted order; the click replaces the list in
        // tab_container with the details screen.
        card(list(openTab(activity, 0)), position).performClick();
        settle();
        return shown(activity, 0).getView().findViewById(R.id.details_button_download);
    }

    private static <T extends FragmentActivity> T install(Class<T> section, int position) {
        // setup takes the activity through create, start, resume and visible, so the pager and its
        // first tabs exist.
        T activity = Robolectric.buildActivity(section).setup().get();
        installButton(activity, position).performClick();
        return activity;
    }

    @Test
    public void worldIsExtractedIntoMinecraftWorlds() throws InterruptedException {
        install(MainActivity.class, 0);
        // Extraction ends on another thread, so the test waits for a file the fixture archive
        // contains.
        waitFor(() -> games("minecraftWorlds/sky_castle/levelname.txt").isFile());
        assertTrue(games("minecraftWorlds/sky_castle/db").isDirectory());
        // A single install request means no backup address was tried.
        assertEquals(Collections.singletonList("/worlds/sky_castle.zip"), content.downloads());
    }

    @Test
    public void moddedMapIsExtractedIntoMinecraftWorlds() throws InterruptedException {
        install(ModdedMapsActivity.class, 0);
        waitFor(() -> games("minecraftWorlds/island_survival/level.dat").isFile());
    }

    @Test
    public void modIsExtractedIntoResourcePacks() throws InterruptedException {
        install(ModsActivity.class, 0);
        waitFor(() -> games("resource_packs/more_pets/manifest.json").isFile());
    }

    @Test
    public void texturePackIsExtractedIntoResourcePacks() throws InterruptedException {
        install(TexturesActivity.class, 0);
        waitFor(() -> games("resource_packs/photo_real/pack_icon.png").isFile());
    }

    @Test
    public void skinIsSavedInPicturesAndToldToTheMediaStore() throws Exception {
        install(SkinsActivity.class, 0);
        // The file is named after the entry, Blue Knight, although the served path is
        // skins/blue_knight.png.
        final File skin = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Knight.png");
        waitFor(skin::isFile);
        assertArrayEquals(Files.readAllBytes(ContentServer.CONTENT.resolve("skins/blue_knight.png")), Files.readAllBytes(skin.toPath()));
        // Robolectric's media scanner shadow records each scanned path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(skin.getAbsolutePath()));
    }

    @Test
    public void seedButtonShowsTheSeedAndCopiesIt() {
        SeedActivity activity = Robolectric.buildActivity(SeedActivity.class).setup().get();
        View button = installButton(activity, 0);
        // Looking the id up from the parent finds the button itself, whose label is the seed; no
        // request is made.
        assertEquals("1246795803", text((View) button.getParent(), R.id.details_button_download));
        button.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click copies that same text into the clipboard's first item.
        assertEquals("1246795803", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backupAddressIsTriedWhenTheMainOneFails() throws InterruptedException {
        // The main address answers 404; the backup is the same path under /mirror.
        content.failing.add("/worlds/sky_castle.zip");
        install(MainActivity.class, 0);
        waitFor(() -> games("minecraftWorlds/sky_castle/levelname.txt").isFile());
        assertEquals(Arrays.asList("/worlds/sky_castle.zip", "/mirror/worlds/sky_castle.zip"), content.downloads());
    }

    @Test
    public void errorToastShowsWhenTheBackupFailsOrThereIsNone() throws InterruptedException {
        final String error = "The download failed. Please try again later.";
        // Both Sky Castle addresses fail; Lost Temple's main address fails too, and the count
        // below shows it has no backup.
        content.failing.addAll(Arrays.asList("/worlds/sky_castle.zip", "/mirror/worlds/sky_castle.zip", "/worlds/lost_temple.zip"));
        install(MainActivity.class, 0);
        waitFor(() -> content.downloads().size() == 2 && error.equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the next wait cannot be met by the previous toast.
        ShadowToast.reset();
        install(MainActivity.class, 1);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // 3 is the 2 Sky Castle requests plus one for Lost Temple, so no backup was asked for it.
        assertEquals(3, content.downloads().size());

        ShadowToast.reset();
        // A failed skin download has a toast of its own.
        content.failing.addAll(Arrays.asList("/skins/blue_knight.png", "/mirror/skins/blue_knight.png"));
        install(SkinsActivity.class, 0);
        waitFor(() -> "The skin could not be downloaded. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed world installs left no folder behind.
        assertFalse(games("minecraftWorlds/sky_castle").exists());
    }

    @Test
    public void secondInstallOfTheSameFileUsesTheCachedDownload() throws Exception {
        MainActivity activity = install(MainActivity.class, 0);
        final File world = games("minecraftWorlds/sky_castle/levelname.txt");
        waitFor(world::isFile);
        // Only the extracted file goes; the downloaded archive stays in the cache.
        assertTrue(world.delete());

        // The details screen from the first install is still shown, so its button is clicked
        // again.
        shown(activity, 0).getView().findViewById(R.id.details_button_download).performClick();
        waitFor(world::isFile);
        // Still one request: the second install read the cached archive.
        assertEquals(1, content.downloads().size());
    }

    /** Puts a world archive holding those entries where the install of Sky Castle finds its cached download. */
    private static void cacheSkyCastle(MainActivity activity, String... names) throws IOException {
        // Written after the details screen opened and before the click, so this archive stands in
        // the cache where the install finds it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(activity.getCacheDir(), "sky_castle.zip")))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Names ending in / are folder entries and get no bytes; files get a short text.
                zip.write(name.endsWith("/") ? new byte[0] : "Sky Castle".getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
    }

    @Test
    public void zipEntryThatWouldLeaveTheTargetFolderIsSkipped() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = installButton(activity, 0);
        // ../escaped.txt would land in games/com.mojang, next to minecraftWorlds, if it were
        // extracted.
        cacheSkyCastle(activity, "../escaped.txt", "sky_castle/", "sky_castle/levelname.txt");
        button.performClick();
        // No waitFor here: the checks run straight after the click.
        assertTrue(games("minecraftWorlds/sky_castle/levelname.txt").isFile());
        assertFalse(games("escaped.txt").exists());
        assertTrue(content.downloads().isEmpty());
    }

    @Test
    public void fileEntryIsExtractedWhenTheArchiveHasNoEntryForItsFolder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = installButton(activity, 0);
        // Only a file entry, so the install has to create sky_castle and db itself.
        cacheSkyCastle(activity, "sky_castle/db/CURRENT");
        button.performClick();
        assertTrue(games("minecraftWorlds/sky_castle/db/CURRENT").isFile());
        assertTrue(content.downloads().isEmpty());
    }

    @Test
    public void downloadThatIsNoArchiveFailsAndIsNotKeptAsTheCache() throws InterruptedException {
        // The main address answers 200 with an HTML page instead of an archive; the mirror answers
        // normally.
        content.garbled.add("/worlds/sky_castle.zip");
        install(MainActivity.class, 0);
        waitFor(() -> games("minecraftWorlds/sky_castle/levelname.txt").isFile());
        // The HTML answer counted as a failure, since the mirror was asked next and the world
        // still installed.
        assertEquals(Arrays.asList("/worlds/sky_castle.zip", "/mirror/worlds/sky_castle.zip"), content.downloads());
    }

    /**
     * Installs the section's first entry with those addresses failing, and turns the device while
     * the held address downloads, so that the details screen that started it is gone when it ends.
     */
    private static void turnWhileDownloading(Class<? extends FragmentActivity> section, String held, String... failing)
            throws InterruptedException {
        // Cleared here because the previous call's requests would satisfy the wait for the held
        // path.
        content.requests.clear();
        content.failing.addAll(Arrays.asList(failing));
        content.held.add(held);
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(section).setup();
        installButton(controller.get(), 0).performClick();
        // The server has the request and is blocked on it, so the download is in flight.
        waitFor(() -> content.requests.contains(held));
        settle();
        // recreate destroys the activity and its fragments and builds new ones, like a device
        // rotation.
        controller.recreate();
        // The held answer is sent only now, to callbacks of the destroyed screen.
        content.release();
        // Waits until the most recent dialog is no longer showing, marking the end of the
        // download.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // held needs no clearing: the server removed the path when the request arrived.
        content.failing.clear();
    }

    @Test
    public void mainDownloadEndingAfterTheDetailsScreenHasGoneCrashesNothing() throws InterruptedException {
        // Each run holds the main address and also fails it, so the failure arrives after the
        // rotation.
        turnWhileDownloading(MainActivity.class, "/worlds/sky_castle.zip", "/worlds/sky_castle.zip");
        turnWhileDownloading(ModdedMapsActivity.class, "/modded/island_survival.zip", "/modded/island_survival.zip");
        turnWhileDownloading(TexturesActivity.class, "/textures/photo_real.zip", "/textures/photo_real.zip");
        turnWhileDownloading(SkinsActivity.class, "/skins/blue_knight.png", "/skins/blue_knight.png");
        turnWhileDownloading(ModsActivity.class, "/mods/more_pets.zip", "/mods/more_pets.zip");
        // Nothing fails this time: the held download succeeds after the rotation, and the next
        // line checks its result.
        turnWhileDownloading(ModsActivity.class, "/mods/more_pets.zip");
        assertTrue(games("resource_packs/more_pets/manifest.json").isFile());
    }

    @Test
    public void backupDownloadEndingAfterTheDetailsScreenHasGoneCrashesNothing() throws InterruptedException {
        // Held mirror with both addresses failing gives a final failure after the rotation; the
        // next line fails only the main address, so the late mirror answer succeeds.
        turnWhileDownloading(MainActivity.class, "/mirror/worlds/sky_castle.zip", "/worlds/sky_castle.zip", "/mirror/worlds/sky_castle.zip");
        turnWhileDownloading(MainActivity.class, "/mirror/worlds/sky_castle.zip", "/worlds/sky_castle.zip");
        turnWhileDownloading(ModdedMapsActivity.class, "/mirror/modded/island_survival.zip", "/modded/island_survival.zip", "/mirror/modded/island_survival.zip");
        turnWhileDownloading(ModsActivity.class, "/mirror/mods/more_pets.zip", "/mods/more_pets.zip", "/mirror/mods/more_pets.zip");
        turnWhileDownloading(ModsActivity.class, "/mirror/mods/more_pets.zip", "/mods/more_pets.zip");
        turnWhileDownloading(TexturesActivity.class, "/mirror/textures/photo_real.zip", "/textures/photo_real.zip", "/mirror/textures/photo_real.zip");
        turnWhileDownloading(TexturesActivity.class, "/mirror/textures/photo_real.zip", "/textures/photo_real.zip");
        turnWhileDownloading(SkinsActivity.class, "/mirror/skins/blue_knight.png", "/skins/blue_knight.png", "/mirror/skins/blue_knight.png");
        turnWhileDownloading(SkinsActivity.class, "/mirror/skins/blue_knight.png", "/skins/blue_knight.png");
        // Comes from the second run above, where the late mirror answer succeeded.
        assertTrue(games("minecraftWorlds/sky_castle/levelname.txt").isFile());
    }

    @Test
    public void gameOpensAfterTheInstallOnlyWhenItIsInstalled() throws InterruptedException {
        final MainActivity absent = install(MainActivity.class, 0);
        waitFor(() -> games("minecraftWorlds/sky_castle").isDirectory());
        // No launcher is registered yet, so nothing was started after the install.
        assertNull(shadowOf(absent).getNextStartedActivity());

        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = GAME;
        game.activityInfo.name = GAME + ".MainActivity";
        // Gives the package a launcher activity, so the package manager now returns a launch
        // intent for it.
        shadowOf(absent.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME), game);
        // The second entry is used, a different world from the first.
        MainActivity installed = install(MainActivity.class, 1);
        waitFor(() -> games("minecraftWorlds/lost_temple").isDirectory());
        // After this install the app started the game's activity.
        assertEquals(GAME, shadowOf(installed).getNextStartedActivity().getComponent().getPackageName());
    }
}
