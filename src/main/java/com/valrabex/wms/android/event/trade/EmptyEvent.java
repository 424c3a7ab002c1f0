/*
 * Carries no data; an instance can only signal that something happened.
 */
package com.valrabex.wms.android.event.trade;

public class EmptyEvent {}
