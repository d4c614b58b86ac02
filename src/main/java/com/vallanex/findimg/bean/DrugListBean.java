package com.vallanex.findimg.bean;

/**
 * Declared by ClassAct's unused listBeanList field.
 */
public class DrugListBean {
}
