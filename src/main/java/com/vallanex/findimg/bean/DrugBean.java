package com.vallanex.findimg.bean;

/**
 * Declared by ClassAct's unused drugBeanList field.
 */
public class DrugBean {
}
