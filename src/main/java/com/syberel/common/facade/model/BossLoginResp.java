package com.syberel.common.facade.model;

/**
 * Data of Users/BossLogin; no member of it is read.
 */
public class BossLoginResp {

}
