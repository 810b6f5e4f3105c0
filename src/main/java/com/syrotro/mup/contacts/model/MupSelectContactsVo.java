package com.syrotro.mup.contacts.model;

import java.io.Serializable;

public class MupSelectContactsVo implements Serializable {

}
