package com.syrotro.technologytemplate.message..;

public class RecentlyContactActivity {
}
