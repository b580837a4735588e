package com.vallavan.lib.leto.api.adpush.bean;

// SKELETON
public class PushAppBean {
}
