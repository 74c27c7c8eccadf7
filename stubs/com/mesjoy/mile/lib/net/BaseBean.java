// Stand-in replacement for the maker's network library: base class of the reply beans.
package com.mesjoy.mile.lib.net;

public class BaseBean {
}
