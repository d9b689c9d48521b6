/*
 * Stand-in: an empty type, only so that the unused DAO interface that imports it compiles.
 * No registry serves the original; nothing in this program creates or reads it.
 */
package com.jeecms.common.hibernate3;

public class Updater<T> {
}
