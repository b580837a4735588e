package com.alvonix.calendar.module.calendar.taobao;

import java.io.Serializable;

public class TaobaoEntranceEntity implements Serializable {
}
