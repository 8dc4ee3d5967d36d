// Stand-in for the place search service's BaseObject: the base class of its answers.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
