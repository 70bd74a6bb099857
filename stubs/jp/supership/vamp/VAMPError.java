// Stand-in for the VAMP SDK's error type, which is not rebuilt.
package jp.supership.vamp;

public class VAMPError {
}
