package com.tellenix.imp.model;

/**
 * Chat states of XEP-0085, named as their elements, in the order of XmppConstant's element names.
 */
public enum ChatState {
    active, inactive, composing, paused, gone
}
