package com.evdevel.gdxui;

/**
 * A dialog showing a message.
 */
public class MessageDialog extends Dialog {
}
