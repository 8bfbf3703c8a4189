/*
 * Pairs a tag name with an optional db Tag and a selected flag; isAvailable reports whether
 * tagName passes StringUtils.isValid, and nothing keeps tagName in step with the Tag after either
 * setter runs.
 */
package com.melvetro.list.model;

import app.util.date.StringUtils;

import com.melvetro.list.db.Tag;
import com.drarorix.df.keep.INoProguard;

import java.util.concurrent.TimeUnit;

public class TagItem implements INoProguard {
    private Tag tag;

    // tag名称
    private String tagName;
    // 是否被选中
    private boolean select;

    /**
     * Leaves tag null and select false, so callers of getTag must handle null for items built this
     * way.
     */
    public TagItem(String tagname) {
        tagName = tagname;
    }

    public Tag getTag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isValid(tagName);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public TagItem(String tagname, boolean isClick) {
        // Creates a fresh Tag from the name and the current time in whole seconds, truncated from
        // milliseconds.
        this.tag = new Tag(tagname, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        tagName = tagname;
        select = isClick;
    }

    public TagItem(Tag tag, String tagname, boolean isClick) {
        this.tag = tag;
        tagName = tagname;
        select = isClick;
    }
}
