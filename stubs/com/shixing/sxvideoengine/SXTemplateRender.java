// Stand-in for the SX video engine's template renderer. It does not encode video: it steps through
// the template's frames and writes a plain description of the render (template, size ratio, frames,
// sources) at the output path.
package com.shixing.sxvideoengine;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

public class SXTemplateRender extends SXRender {
    private final SXTemplate template;
    private final String musicPath;
    private final String outputPath;

    public SXTemplateRender(SXTemplate template, String musicPath, String outputPath) {
        this.template = template;
        this.musicPath = musicPath;
        this.outputPath = outputPath;
    }

    @Override
    protected String render(Progress progress) throws Exception {
        int frames = template.configDuration();
        if (frames <= 0) return "template has no frames";
        for (String path : template.replaceablePaths) {
            if (path == null || !new File(path).canRead()) return "cannot read source " + path;
        }
        int step = Math.max(1, frames / 20);
        for (int frame = 0; frame < frames; frame += step) {
            if (!progress.update(frame * 100 / frames)) return null;
            Thread.sleep(2);
        }
        if (!progress.update(100)) return null;
        File out = new File(outputPath);
        File dir = out.getParentFile();
        if (dir != null) dir.mkdirs();
        try (Writer w = new FileWriter(out)) {
            w.write("SX stand-in render\ntemplate=" + template.folder + "\nratio=" + template.ratio
                    + "\nframes=" + frames + "\nfps=" + template.frameRate() + "\nmusic=" + musicPath + "\n");
            for (String path : template.replaceablePaths) w.write("source=" + path + "\n");
            w.write(template.watermarks.toString());
            if (template.replaceableJson != null) w.write("json=" + template.replaceableJson + "\n");
        }
        return null;
    }
}
