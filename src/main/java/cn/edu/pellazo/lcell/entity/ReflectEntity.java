/*
 * Serializable holder that pairs a single Reflection with a Page of Reflection items, each reached
 * through a plain getter and setter; both stay null until set.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class ReflectEntity implements Serializable{
    private Reflection myReflection;
    private Page<Reflection> reflections;

    public Reflection getMyReflection() {
        return myReflection;
    }

    public void setMyReflection(Reflection myReflection) {
        this.myReflection = myReflection;
    }

    public Page<Reflection> getReflections() {
        return reflections;
    }

    public void setReflections(Page<Reflection> reflections) {
        this.reflections = reflections;
    }
}
