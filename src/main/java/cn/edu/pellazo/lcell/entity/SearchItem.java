/*
 * Groups search results into five separately paged result sets, one for each item type: Kg, Ko,
 * ResourceFile, Community and User. Each set has its own getter and setter with no logic between
 * them.
 */
package cn.edu.pellazo.lcell.entity;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

public class SearchItem {
    /**
     * Each page stays null until its setter is called, so callers must check it before reading its
     * content.
     */
    private Page<Kg> kg;
    private Page<Ko> ko;
    private Page<ResourceFile> resource;
    private Page<Community> community;
    private Page<User> user;

    public Page<Kg> getKg() {
        return kg;
    }

    public void setKg(Page<Kg> kg) {
        this.kg = kg;
    }

    public Page<Ko> getKo() {
        return ko;
    }

    public void setKo(Page<Ko> ko) {
        this.ko = ko;
    }

    public Page<ResourceFile> getResource() {
        return resource;
    }

    public void setResource(Page<ResourceFile> resource) {
        this.resource = resource;
    }

    public Page<Community> getCommunity() {
        return community;
    }

    public void setCommunity(Page<Community> community) {
        this.community = community;
    }

    public Page<User> getUser() {
        return user;
    }

    public void setUser(Page<User> user) {
        this.user = user;
    }
}
