/*
 * Serializable holder of a single package-visible int field, tag, with no accessors.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class AdapterTest implements Serializable {
    int tag;
}
