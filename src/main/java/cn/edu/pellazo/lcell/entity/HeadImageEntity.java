package cn.edu.pellazo.lcell.entity;

import java.io.File;

/**
 * EventBus event announcing the local image file of a newly uploaded portrait.
 */
public class HeadImageEntity {
    private File file;

    public HeadImageEntity(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
