package cn.edu.pellazo.lcell.entity;

/**
 * The older name of a notice, kept for the lists of NotificationMap; it has the same fields as
 * Notice.
 */
public class Notifications extends Notice {
}
