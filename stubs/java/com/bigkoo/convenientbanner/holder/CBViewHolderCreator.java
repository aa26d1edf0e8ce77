// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project.
package com.bigkoo.convenientbanner.holder;

/** Gives a new page holder for each page the banner shows. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
