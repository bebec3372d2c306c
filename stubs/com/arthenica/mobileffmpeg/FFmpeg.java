// Stand-in for mobile-ffmpeg. It transcodes nothing: it copies the first input (-i) to the output
// (the last argument) and returns 0 only when that output file was written; otherwise 1.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpeg {
    private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private FFmpeg() {
    }

    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = ARG.matcher(command);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        int in = args.indexOf("-i");
        if (in < 0 || in + 1 >= args.size() - 1) return 1;
        File input = new File(args.get(in + 1));
        File output = new File(args.get(args.size() - 1));
        try {
            if (!input.isFile() || input.getCanonicalPath().equals(output.getCanonicalPath())) return 1;
            Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return output.length() > 0 ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
