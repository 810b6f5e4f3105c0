package com.syrotro.technologytemplate.applicationcenter;

public class TableHeadCols {
}
