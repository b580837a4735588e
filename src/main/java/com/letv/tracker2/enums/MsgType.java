/*
 * Plain constants with no fields; name() gives the text each message kind is known by.
 */
package com.letv.tracker2.enums;

/**
 * The kinds of tracker message; the name is also the first part of a saved message file's name.
 */
public enum MsgType {
    App, Event, Widget, VideoPlay, MusicPlay, Environment, Batch, CmpsBatch, ItvEvent
}
