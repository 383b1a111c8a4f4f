/* Stand-in for the Umeng update SDK's UpdateResponse (discontinued service, no served jar): type only. */
package com.umeng.update;

public class UpdateResponse {
}
