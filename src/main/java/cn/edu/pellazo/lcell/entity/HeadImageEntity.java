package cn.edu.pellazo.lcell.entity;

import java.io.File;

/**
 * EventBus event announcing a newly uploaded portrait (made with its local image file).
 */
public class HeadImageEntity {

    public HeadImageEntity(File file) {
    }
}
