package com.vallavan.lib.leto.api.adpush;

// SKELETON
public interface PushAppListener {
}
