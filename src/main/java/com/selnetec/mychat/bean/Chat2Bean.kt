/*
 * Declares an empty bean type with no fields or methods.
 */
package com.selnetec.mychat.bean

class Chat2Bean
