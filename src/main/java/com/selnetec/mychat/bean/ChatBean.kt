/*
 * Declares an empty bean type; it carries no fields or methods.
 */
package com.selnetec.mychat.bean

class ChatBean
