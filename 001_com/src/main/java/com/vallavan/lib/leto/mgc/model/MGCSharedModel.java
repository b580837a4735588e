package com.vallavan.lib.leto.mgc.model;

// SKELETON
public class MGCSharedModel {
}
