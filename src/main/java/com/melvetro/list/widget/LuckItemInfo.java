/*
 * Carries one prize name in a public field.
 */
package com.melvetro.list.widget;

public class LuckItemInfo {
    
    public String prize_name;
}
