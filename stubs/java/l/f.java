// Stands in for kotlin.NoWhenBranchMatchedException under its minified name l.f (thrown where a
// `when` over an enum meets none of its branches).
package l;

public final class f extends kotlin.NoWhenBranchMatchedException {
}
