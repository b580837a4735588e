package com.vallavan.lib.leto.mgc.bean;

// SKELETON
public class GetUserCoinResultBean {
}
