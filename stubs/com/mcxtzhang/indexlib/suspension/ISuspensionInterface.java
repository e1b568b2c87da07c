// Stand-in for indexlib (com.mcxtzhang.indexlib) ISuspensionInterface.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
