/*
 * Abstract serializable base that gives each subclass public int id and type fields.
 */
package com.vallanex.findimg.bean;

import java.io.Serializable;

public abstract class Entity implements Serializable {
    public int id;
    public int type;
}
