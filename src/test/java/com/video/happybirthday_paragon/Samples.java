/*
 * Builds a tree of sample content under a given data directory. It runs the ffmpeg command line
 * three times to make a shared video, a tone and a red image in media/, and copies them to every
 * other place they are needed. For styles 1 to 11 it lays out a theme folder with a properties
 * file and icon, an example-video folder, and an inner template folder holding the video, sound,
 * an info file and two per-frame track files. It then adds online music, two ad lists with their
 * icons, and logos. template() and the loop in write(File) build paths from the same link() name,
 * so a template path only has files after write(File) has run.
 */
package com.video.happybirthday_paragon;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

// Sample data for the content server stand-in: one template for each editor style (PreviewVideoActivity.EDITORS),
// with a 2 s 320x240 video, its sound, two photo tracks, an example video, logos, music and ads.
public class Samples {

    /**
     * Key-frame count, written as number_key_frame in each template's infor.txt and also used as
     * the line count of both track files, so the two always agree; it equals the 2 s video at 25
     * fps (2 × 25 = 50).
     */
    public static final int FRAMES = 50;

    /**
     * Folder name for a style, for example 3 gives "birthday3"; it names the theme folder, the
     * inner template folder and the "_video_ex" example folder.
     */
    public static String link(int style) {
        return "birthday" + style;
    }

    /**
     * For style 3 this is data/INTRO_birthday/birthday3/birthday3, the inner folder that
     * write(File) fills with video, sound, infor.txt and the tracks.
     */
    public static File template(File data, int style) {
        return new File(data, "INTRO_birthday/" + link(style) + "/" + link(style));
    }

    public static void write(File data) throws Exception {
        File media = new File(data, "media");
        media.mkdirs();
        // -t 2 cuts the endless lavfi sources to 2 s, which matches dur_video 2000 in both
        // infor.txt files; the sine source becomes the video's sound track.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", media + "/video.mp4");
        // A 3 s tone, which matches duration 3000 in the online-music properties written below.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=660", "-t", "3", "-c:a", "aac", media + "/sound.aac");
        // A single 64x64 frame that serves as every icon, still and logo.
        ffmpeg("-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1", media + "/red.png");
        for (int style = 1; style <= 11; style++) {
            String name = link(style);
            File folder = new File(data, "INTRO_birthday/" + name);
            // Each line is a key, a space and a value. download_count falls with style (style 1
            // gives 99, style 11 gives 89), and like_photo cycles 1, 2, 3, 0 through style % 4.
            write(new File(folder, "theme.properties"), "id " + style + "\nstyle " + style + "\ntext_name Template " + style
                    + "\nmusic music" + style + "\nicon icon.png\ntype_art 1\nlock1 0\nnew_or_hot 1\nsize_mb 1\nyoutube -\n"
                    + "download_count " + (100 - style) + "\nlike_photo " + (style % 4) + "\n");
            copy(media, "red.png", new File(folder, "icon.png"));
            File example = new File(folder, name + "_video_ex");
            copy(media, "video.mp4", new File(example, "video.mp4"));
            copy(media, "red.png", new File(example, "static.png"));
            write(new File(example, "infor.txt"), "size_video 320x240\ndur_video 2000\n");
            File template = new File(folder, name);
            copy(media, "video.mp4", new File(template, "video.mp4"));
            copy(media, "sound.aac", new File(template, "data/sound.aac"));
            // number_image 2 matches the two track files and the two icons written below.
            write(new File(template, "infor.txt"), "size_video 320x240\ndur_video 2000\nnumber_key_frame " + FRAMES
                    + "\nnumber_image 2\nnumber_text 0\n");
            StringBuilder track1 = new StringBuilder(), track2 = new StringBuilder();
            for (int f = 0; f < FRAMES; f++) {
                // <frame> x y size rotate, as the editors read a track
                track1.append(f).append(" ").append(80 + f * 2).append(" 120 60 0\n");
                // Track 1 slides right from x 80 to 178 (80 + 49 × 2). Track 2 stays at 240,120,
                // size 40, and turns 3 degrees per frame, up to 147 at frame 49.
                track2.append(f).append(" 240 120 40 ").append(f * 3).append("\n");
            }
            write(new File(template, "data1.txt"), track1.toString());
            write(new File(template, "data2.txt"), track2.toString());
            for (int i = 1; i <= 2; i++) copy(media, "red.png", new File(template, "icon" + i + ".png"));
        }
        copy(media, "sound.aac", new File(data, "data_music_online/happy.aac"));
        write(new File(data, "data_music_online/happy.aac.properties"), "name Happy\nauthor Band\nduration 3000\n");
        // More apps: the server lists this app too, which the screen leaves out
        write(new File(data, "ads.json"), "[{\"pid\":\"1\",\"name\":\"Frames\",\"image\":\"frames.png\",\"link\":\"com.studio.frames\"},"
                + "{\"pid\":\"2\",\"name\":\"Birthday\",\"image\":\"self.png\",\"link\":\"com.video.happybirthday_paragon\"},"
                + "{\"pid\":\"3\",\"name\":\"Cakes\",\"image\":\"cakes.png\",\"link\":\"com.studio.cakes\"}]");
        // Each "image" name in ads.json gets a file under image/icon/.
        for (String icon : new String[]{"frames.png", "self.png", "cakes.png"}) copy(media, "red.png", new File(data, "image/icon/" + icon));
        // the hub's ad list
        write(new File(data, "AD_LIST/ads.json"), "[{\"id\":\"1\",\"name\":\"Frames\",\"icon\":\"frames.png\",\"link\":\"com.studio.frames\","
                + "\"type\":\"1\",\"name2\":\"Cakes\",\"icon2\":\"cakes.png\",\"link2\":\"com.studio.cakes\",\"name3\":\"\",\"icon3\":\"\",\"link3\":\"\"}]");
        copy(media, "red.png", new File(data, "LOGO_DATA/logo1.png"));
        copy(media, "red.png", new File(data, "LOGO_DATA/logo2.png"));
        // Only logo2 gets a properties file (lock_ads 1); logo1 has none.
        write(new File(data, "LOGO_DATA/logo2.png.properties"), "lock_ads 1\n");
    }

    /**
     * Runs ffmpeg from PATH with -y, so reruns overwrite outputs without a prompt, and with
     * -loglevel error, so only errors are printed. A nonzero exit throws AssertionError holding
     * the command and its output, which fails the calling test.
     */
    public static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        // Stdin comes from /dev/null so ffmpeg cannot wait on console input, and stderr is merged
        // into stdout so one stream carries all output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        // The output is read to its end before waitFor; if the pipe were left unread and filled,
        // the process could block and never exit.
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new AssertionError(Arrays.toString(command) + "\n" + out);
    }

    /**
     * Creates any missing parent folders, then creates or truncates the file. The text is encoded
     * in the platform's default charset.
     */
    public static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * REPLACE_EXISTING lets write(File) run again over the same data directory without failing on
     * files it made before.
     */
    static void copy(File media, String name, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File(media, name).toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
