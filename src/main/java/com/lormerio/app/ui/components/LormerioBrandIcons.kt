/*
 * Draws four flat icons in Compose, each as a Canvas whose drawing lambda is cached with remember
 * keyed on the color, so a new lambda is built only when the color changes. Every coordinate is a
 * fraction of the canvas's shorter side, so the shapes scale with size and are anchored to the
 * top-left corner. Colors default to the theme's Orange600.
 */
package com.lormerio.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

import com.lormerio.app.ui.theme.AppBlack
import com.lormerio.app.ui.theme.Orange600

@Composable
fun TelegramBrandIcon(
    modifier: Modifier = Modifier,
    color: Color = Orange600,
) {
    // Only color is a key because the size is read from the scope at draw time, so resizing reuses
    // the same lambda.
    val draw = remember(color) {
        { scope: DrawScope ->
            val s = scope.size.minDimension
            // The outline runs to a tip at the right middle, back along the bottom, then in to a
            // notch at (0.58, 0.50) before closing to the start point.
            val path = Path().apply {
                moveTo(s * 0.10f, s * 0.18f)
                lineTo(s * 0.92f, s * 0.50f)
                lineTo(s * 0.10f, s * 0.82f)
                lineTo(s * 0.10f, s * 0.58f)
                lineTo(s * 0.58f, s * 0.50f)
                lineTo(s * 0.10f, s * 0.42f)
                close()
            }
            scope.drawPath(path = path, color = color)
        }
    }
    Canvas(modifier = modifier) { draw(this) }
}

@Composable
fun InstagramBrandIcon(
    modifier: Modifier = Modifier,
    color: Color = Orange600,
) {
    val draw = remember(color) {
        { scope: DrawScope ->
            val s = scope.size.minDimension
            // The stroke is 9% of s, and its round cap and join soften the ends and corners.
            val stroke = Stroke(width = s * 0.09f, cap = StrokeCap.Round, join = StrokeJoin.Round)
            // Strokes are centered on the outline, so the visible edge reaches half the stroke
            // width past the 0.16 to 0.84 span.
            val pad = s * 0.16f
            scope.drawRoundRect(
                color = color,
                topLeft = Offset(pad, pad),
                size = Size(s - 2 * pad, s - 2 * pad),
                cornerRadius = CornerRadius(s * 0.22f),
                style = stroke,
            )
            scope.drawCircle(
                color = color,
                radius = s * 0.16f,
                center = Offset(s * 0.50f, s * 0.50f),
                style = stroke,
            )
            // With no style given, this small dot is filled.
            scope.drawCircle(
                color = color,
                radius = s * 0.045f,
                center = Offset(s * 0.68f, s * 0.32f),
            )
        }
    }
    Canvas(modifier = modifier) { draw(this) }
}

@Composable
fun YoutubeBrandIcon(
    modifier: Modifier = Modifier,
    color: Color = Orange600,
) {
    val draw = remember(color) {
        { scope: DrawScope ->
            val s = scope.size.minDimension
            // The filled body spans 0.08 to 0.92 across and 0.22 to 0.78 down, so it is centered.
            scope.drawRoundRect(
                color = color,
                topLeft = Offset(s * 0.08f, s * 0.22f),
                size = Size(s * 0.84f, s * 0.56f),
                cornerRadius = CornerRadius(s * 0.16f),
            )
            val play = Path().apply {
                moveTo(s * 0.40f, s * 0.36f)
                lineTo(s * 0.66f, s * 0.50f)
                lineTo(s * 0.40f, s * 0.64f)
                close()
            }
            // The triangle is drawn after the body so it sits on top, and it always uses AppBlack
            // whatever color is passed.
            scope.drawPath(path = play, color = AppBlack)
        }
    }
    Canvas(modifier = modifier) { draw(this) }
}

@Composable
fun OfferBrandIcon(
    modifier: Modifier = Modifier,
    color: Color = Orange600,
) {
    val draw = remember(color) {
        { scope: DrawScope ->
            val s = scope.size.minDimension
            // Two ringed circles sit at opposite corners, and a diagonal line runs between them
            // from upper right to lower left.
            val stroke = Stroke(width = s * 0.10f, cap = StrokeCap.Round, join = StrokeJoin.Round)
            scope.drawCircle(color, radius = s * 0.11f, center = Offset(s * 0.32f, s * 0.30f), style = stroke)
            scope.drawCircle(color, radius = s * 0.11f, center = Offset(s * 0.68f, s * 0.70f), style = stroke)
            scope.drawLine(
                color = color,
                start = Offset(s * 0.70f, s * 0.24f),
                end = Offset(s * 0.30f, s * 0.76f),
                strokeWidth = s * 0.10f,
                cap = StrokeCap.Round,
            )
        }
    }
    Canvas(modifier = modifier) { draw(this) }
}
