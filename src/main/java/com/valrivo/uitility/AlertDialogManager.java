package com.valrivo.uitility;

/**
 * Held by the screens that show alert dialogs; they only construct it.
 */
public class AlertDialogManager {
}
